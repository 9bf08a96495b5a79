/*
 * Immutable value pairing a character with a similarity score, with equality, hashing and product
 * access over those two fields in that order.
 */
package ginger.wordPrediction.spelling;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class AddedCharacter implements Product, Serializable {
    private final char char_;
    private final double similarity;

    public AddedCharacter(char char_, double similarity) {
        this.char_ = char_;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof AddedCharacter;
    }

    public char char_() {
        return char_;
    }

    @Override
    public boolean equals(Object that) {
        boolean result;
        done: {
            if (this != that) {
                if (that instanceof AddedCharacter) {
                    AddedCharacter other = (AddedCharacter)that;
                    // Both fields must match and the other side must accept this type. Because
                    // similarity is compared with ==, 0.0 equals -0.0, while a NaN similarity only
                    // matches the same instance through the identity check above.
                    if (this.char_() == other.char_() && this.similarity() == other.similarity() && other.canEqual(this)) {
                        result = true;
                        break done;
                    }
                }

                result = false;
                return result;
            }

            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with the character and the similarity's hash, then finalises with the
        // field count 2, so equal values hash alike.
        int hash = -889275714;
        hash = Statics.mix(hash, this.char_());
        hash = Statics.mix(hash, Statics.doubleHash(this.similarity()));
        hash = Statics.finalizeHash(hash, 2);
        return hash;
    }

    @Override
    public int productArity() {
        return 2;
    }

    /**
     * Index 0 gives the boxed character and index 1 the boxed similarity; any other index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    @Override
    public Object productElement(int index) {
        Object element;
        switch(index) {
            case 0:
                element = BoxesRunTime.boxToCharacter(this.char_());
                return element;
            case 1:
                element = BoxesRunTime.boxToDouble(this.similarity());
                return element;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "AddedCharacter";
    }

    public double similarity() {
        return this.similarity;
    }

    /**
     * Formats the value as its product prefix followed by its fields, as in AddedCharacter(a,0.5).
     */
    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
