/*
 * Immutable pair of a word and its frequency, with value equality, hashing, a printed form such as
 * WordWithFrequency(cat,12) and positional access to its two fields.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class WordWithFrequency implements Product, Serializable {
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
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(final Object that) {
        return that instanceof WordWithFrequency;
    }

    /**
     * Two instances are equal when their words are equal under the word's own equals and their
     * frequencies match; a null word equals only another null word. String.equals matches only
     * other Strings, so the same characters held in another CharSequence type may not compare
     * equal.
     */
    @Override
    public boolean equals(final Object that) {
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
        // Mixes the word's hash and the frequency into a fixed seed and finishes with the field
        // count 2, so instances that are equal hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(word())), frequency()), 2);
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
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
     * Index 0 gives the word and 1 gives the frequency boxed as an Integer; any other index throws
     * IndexOutOfBoundsException with that index as its message.
     */
    @Override
    public Object productElement(final int n) {
        Object element = null;
        switch (n) {
            case 0:
                element = this.word();
                return element;
            case 1:
                element = BoxesRunTime.boxToInteger(this.frequency());
                return element;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }
}
