package ginger.wordPrediction.storage.byteBuffers;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Two instances are equal when both the word and the frequency match; a null word equals only
 * another null word.
 */
public class WordWithFrequency implements cm, df {
    private final CharSequence word;
    private final int frequency;

    public WordWithFrequency(CharSequence word, int frequency) {
        this.word = word;
        this.frequency = frequency;
        co.c(this);
    }

    public CharSequence word() {
        return word;
    }

    public int frequency() {
        return frequency;
    }

    public boolean canEqual(Object other) {
        return other instanceof WordWithFrequency;
    }

    public boolean equals(Object that) {
        if (this != that) {
            if (!(that instanceof WordWithFrequency)) {
                return false;
            }

            WordWithFrequency wordWithFrequency = (WordWithFrequency)that;
            CharSequence thisWord = this.word();
            CharSequence otherWord = wordWithFrequency.word();
            // CharSequence equality depends on the concrete type, so equal text held in different
            // classes may compare unequal.
            boolean wordsEqual = thisWord == null ? otherWord == null : thisWord.equals(otherWord);

            if (!(wordsEqual && this.frequency() == wordWithFrequency.frequency() && wordWithFrequency.canEqual(this))) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // The hash mixes the word and the frequency, so it stays consistent with equals.
        return ag.c(ag.a(ag.a(-889275714, ag.a(this.word())), this.frequency()), 2);
    }

    public String productPrefix() {
        return "WordWithFrequency";
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int index) {
        Object element;
        switch(index) {
            case 0:
                element = this.word();
                break;
            case 1:
                element = u.a(this.frequency());
                break;
            default:
                // Only indexes 0 (the word) and 1 (the frequency) are valid.
                throw new IndexOutOfBoundsException(u.a(index).toString());
        }

        return element;
    }

    public cp productIterator() {
        return ae.a.c((cm)this);
    }

    public String toString() {
        return ae.a.a(this);
    }

}
