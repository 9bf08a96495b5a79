/*
 * Holds one candidate split as an immutable value: its words, a frequency, an n-gram order and a
 * count of additional characters. Equality and hashing cover all four fields, so two results built
 * from the same data are interchangeable in sets and maps. The Product methods expose the fields
 * by position for generic printing and iteration. isRepeatingWords lets the chooser discard splits
 * that StringPredicates flags.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;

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

        // Runs the Product trait's initialization for this instance after the fields are set.
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof WordSplitterResult;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference is equal at once. Otherwise all four fields must match, with a null-safe
        // words comparison, and canEqual is checked last.
        if (this != other) {
            if ((other instanceof WordSplitterResult)) {
                WordSplitterResult that = (WordSplitterResult) other;
                IndexedSeq thisWords = words();
                IndexedSeq thatWords = that.words();
                if ((thisWords == null ? thatWords == null : thisWords.equals(thatWords)) &&
                        (frequency() == that.frequency()) &&
                        (ngramOrder() == that.ngramOrder()) &&
                        (numberOfAdditionalCharacters() == that.numberOfAdditionalCharacters()) &&
                        that.canEqual(this)) {
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    public int frequency() {
        return frequency;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in declaration order into a fixed seed and finalizes with arity 4,
        // so results that are equal under equals hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(words())), frequency()), ngramOrder()), numberOfAdditionalCharacters()), 4);
    }

    public boolean isRepeatingWords() {
        // Delegates the check over the word sequence to StringPredicates.areAdjacentEqual; the
        // chooser drops results for which this is true.
        return StringPredicates.INSTANCE.areAdjacentEqual(words());
    }

    public int ngramOrder() {
        return ngramOrder;
    }

    public int numberOfAdditionalCharacters() {
        return numberOfAdditionalCharacters;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        // Positions follow constructor order: 0 words, 1 frequency, 2 n-gram order, 3 additional
        // characters. Integers are boxed, and any other index throws IndexOutOfBoundsException.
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
        // Builds the text from productPrefix followed by the four elements in order.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public IndexedSeq words() {
        return words;
    }
}
