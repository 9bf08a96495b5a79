/*
 * Immutable pair of a word and its frequency with value equality and Scala Product support,
 * written by UnigramWriter and rebuilt by readTopUnigrams. Equality, hashing and toString all use
 * both fields.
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

    public WordWithFrequency(CharSequence word, int frequency) {
        this.word = word;
        this.frequency = frequency;
        Product$class.$init$(this);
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
            // Words are compared with the stored CharSequence's own equals. For example, a String
            // word never equals a StringBuilder word with the same characters, because
            // String.equals accepts only Strings.
            boolean wordsEqual = thisWord == null ? otherWord == null : thisWord.equals(otherWord);

            // Calling canEqual on the other object keeps equality symmetric with any subclass that
            // narrows it.
            if (!(wordsEqual && this.frequency() == wordWithFrequency.frequency() && wordWithFrequency.canEqual(this))) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Mixes a fixed seed with the word's hash and then the frequency, and finalizes with arity
        // 2. Equal objects therefore get equal hashes.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.frequency()), 2);
    }

    public String productPrefix() {
        return "WordWithFrequency";
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the word and index 1 the boxed frequency. Any other index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int index) {
        Object element;
        switch(index) {
            case 0:
                element = this.word();
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.frequency());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator((Product)this);
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

}
