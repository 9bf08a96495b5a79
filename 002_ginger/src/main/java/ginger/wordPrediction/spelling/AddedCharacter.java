/*
 * Immutable value pairing a char with a similarity score, with case-class style equality, hashing
 * and product access; AddedCharacterFactory builds it.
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

    @Override
    public boolean canEqual(Object other) {
        return other instanceof AddedCharacter;
    }

    /**
     * Two instances are equal when both fields match and the other side's canEqual agrees; because
     * similarity is compared with ==, an instance whose similarity is NaN equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AddedCharacter)) {
                return false;
            }
            AddedCharacter character = (AddedCharacter) other;
            if (!(this.char_() == character.char_() && this.similarity() == character.similarity() && character.canEqual(this))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int productArity() {
        return 2;
    }

    /**
     * Exposes the fields by position, 0 for the boxed char and 1 for the boxed similarity; any
     * other index throws IndexOutOfBoundsException naming that index.
     */
    @Override
    public Object productElement(int index) {
        Object element;
        switch (index) {
            case 0:
                element = BoxesRunTime.boxToCharacter(this.char_());
                break;
            case 1:
                element = BoxesRunTime.boxToDouble(this.similarity());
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
        return "AddedCharacter";
    }

    /**
     * Mixes the char and the similarity's hash into a fixed seed, then finalizes with the field
     * count, 2.
     */
    @Override
    public int hashCode() {
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, this.char_()),
                Statics.doubleHash(this.similarity())), 2);
    }

    /**
     * Renders through ScalaRunTime as the product prefix followed by the fields, for example
     * AddedCharacter(a,0.5).
     */
    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public char char_() {
        return this.char_;
    }

    public double similarity() {
        return this.similarity;
    }

    public AddedCharacter(char char_, double similarity) {
        this.char_ = char_;
        this.similarity = similarity;
        Product$class.$init$(this);
    }
}
