package ginger.wordPrediction.storage.byteBuffers;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * A value pair of a word and its frequency, with value-based equality and hashing.
 */
public class WordWithFrequency implements cm, df {
    private final CharSequence word;
    private final int frequency;

    public CharSequence word() {
        return this.word;
    }

    public int frequency() {
        return this.frequency;
    }

    public WordWithFrequency(final CharSequence word, final int frequency) {
        this.word = word;
        this.frequency = frequency;
        co.c(this);
    }

    @Override
    public boolean canEqual(final Object that) {
        return that instanceof WordWithFrequency;
    }

    @Override
    public boolean equals(final Object that) {
        // Two instances are equal when their words are equal by equals(), which may depend on the
        // CharSequence type, and their frequencies match. A null word equals only another null
        // word.
        if (this != that) {
            if (that instanceof WordWithFrequency) {
                final WordWithFrequency other = (WordWithFrequency) that;
                final CharSequence thisWord = this.word();
                final CharSequence otherWord = other.word();
                if (thisWord == null) {
                    if (otherWord != null) {
                        return false;
                    }
                } else if (!thisWord.equals(otherWord)) {
                    return false;
                }

                // The canEqual check keeps equality symmetric when a subclass narrows it.
                if (this.frequency() == other.frequency() && other.canEqual(this)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash mixes the word's hash with the frequency over the two fields, so it must be
        // kept in step with equals.
        return ag.c(ag.a(ag.a(-889275714, ag.a(word())), frequency()), 2);
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "WordWithFrequency";
    }

    @Override
    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the word and index 1 is the frequency boxed. Any other index throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object productElement(final int n) {
        Object element = null;
        switch (n) {
            case 0:
                element = this.word();
                return element;
            case 1:
                element = u.a(this.frequency());
                return element;
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
    }
}
