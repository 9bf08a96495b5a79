package ginger.wordPrediction.spelling;

import ginger.b.aa;

import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Value holding one candidate split: the words, the frequency of the completion that produced it,
 * an n-gram order and a count of added characters. Equality and hash cover all four fields.
 */
public class WordSplitterResult implements cm, df {
    private final ap words;
    private final int frequency;
    private final int ngramOrder;
    private final int numberOfAdditionalCharacters;

    public WordSplitterResult(ap words, int frequency, int ngramOrder, int numberOfAdditionalCharacters) {
        this.words = words;
        this.frequency = frequency;
        this.ngramOrder = ngramOrder;
        this.numberOfAdditionalCharacters = numberOfAdditionalCharacters;
        co.c(this);
    }

    @Override
    public boolean canEqual(Object object) {
        return object instanceof WordSplitterResult;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if ((object instanceof WordSplitterResult ? 1 : 0) == 0) {
                return false;
            }
            WordSplitterResult wordSplitterResult = (WordSplitterResult) object;
            ap ownWords = words();
            ap otherWords = wordSplitterResult.words();
            // Fields are compared first; canEqual on the other object is checked last so a
            // subclass can refuse symmetric equality.
            if (((ownWords == null ? otherWords == null : ownWords.equals(otherWords)) && frequency() == wordSplitterResult.frequency() && ngramOrder() == wordSplitterResult.ngramOrder() && numberOfAdditionalCharacters() == wordSplitterResult.numberOfAdditionalCharacters() && wordSplitterResult.canEqual(this) ? 1 : 0) == 0) {
                return false;
            }
        }
        return true;
    }

    public int frequency() {
        return this.frequency;
    }

    @Override
    public int hashCode() {
        // Mixes the words' hash and the three ints, then finalizes with the field count 4.
        return ag.c(ag.a(ag.a(ag.a(ag.a(-889275714, ag.a(words())), frequency()), ngramOrder()), numberOfAdditionalCharacters()), 4);
    }

    /**
     * Delegates the repeat check on the word list; the chooser drops any result for which this is
     * true.
     */
    public boolean isRepeatingWords() {
        return aa.a.a(words());
    }

    public int ngramOrder() {
        return this.ngramOrder;
    }

    public int numberOfAdditionalCharacters() {
        return this.numberOfAdditionalCharacters;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        switch (index) {
            case 0:
                element = words();
                break;
            case 1:
                element = u.a(frequency());
                break;
            case 2:
                element = u.a(ngramOrder());
                break;
            case 3:
                element = u.a(numberOfAdditionalCharacters());
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(index).toString());
        }
        return element;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "WordSplitterResult";
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }

    public ap words() {
        return this.words;
    }
}
