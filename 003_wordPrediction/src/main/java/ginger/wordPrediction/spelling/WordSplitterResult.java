/*
 * Holds one candidate way of splitting text into words, together with three integers scored for
 * it: a frequency, an n-gram order and a count of additional characters. The object is immutable.
 * Equality, hashing, the string form and the positional product view all cover exactly these four
 * fields, in the order words, frequency, ngramOrder, numberOfAdditionalCharacters, so adding a
 * field means updating each of them together.
 */
package ginger.wordPrediction.spelling;

import ginger.b.aa;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class WordSplitterResult implements Product, Serializable {
    private final IndexedSeq words;
    private final int frequency;
    private final int ngramOrder;
    private final int numberOfAdditionalCharacters;

    public WordSplitterResult(IndexedSeq words, int frequency, int ngramOrder, int numberOfAdditionalCharacters) {
        this.words = words;
        this.frequency = frequency;
        this.ngramOrder = ngramOrder;
        this.numberOfAdditionalCharacters = numberOfAdditionalCharacters;
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object object) {
        return object instanceof WordSplitterResult;
    }

    @Override
    public boolean equals(Object object) {
        // Identical references are equal at once; otherwise the other object must be a
        // WordSplitterResult whose four fields match and whose canEqual accepts this one.
        if (this != object) {
            if ((object instanceof WordSplitterResult ? 1 : 0) == 0) {
                return false;
            }
            WordSplitterResult wordSplitterResult = (WordSplitterResult) object;
            IndexedSeq ownWords = words();
            IndexedSeq otherWords = wordSplitterResult.words();
            // Words are compared null-safely with equals, so two results whose word lists are both
            // null still count as equal when the integers match.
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
        // Starts from a fixed seed, mixes in the hash of words and then each integer in field
        // order, and finalizes with the field count 4; reordering the mixes changes every hash
        // value.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(words())), frequency()), ngramOrder()), numberOfAdditionalCharacters()), 4);
    }

    public boolean isRepeatingWords() {
        // The answer comes entirely from aa.a.a applied to the word list; the chooser drops every
        // result for which this returns true.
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
                element = BoxesRunTime.boxToInteger(frequency());
                break;
            case 2:
                element = BoxesRunTime.boxToInteger(ngramOrder());
                break;
            case 3:
                element = BoxesRunTime.boxToInteger(numberOfAdditionalCharacters());
                break;
            default:
                // Any index outside 0 to 3 fails, with the index as the exception message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "WordSplitterResult";
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq words() {
        return this.words;
    }
}
