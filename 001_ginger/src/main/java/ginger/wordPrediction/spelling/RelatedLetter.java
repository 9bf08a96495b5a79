/*
 * Immutable value describing a relation from one character to another, with a proximity score and
 * a keyboard-neighbor flag. Equality and hashing cover all four fields, so instances behave as set
 * members and map keys. The Product members expose the fields by position, in declaration order.
 */
package ginger.wordPrediction.spelling;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class RelatedLetter implements Product, Serializable {
    private final char from;
    private final char to;
    private final double proximityScore;
    private final boolean isKeyboardNeighbor;

    public RelatedLetter(char from, char to, double proximityScore, boolean isKeyboardNeighbor) {
        this.from = from;
        this.to = to;
        this.proximityScore = proximityScore;
        this.isKeyboardNeighbor = isKeyboardNeighbor;
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof RelatedLetter;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if ((that instanceof RelatedLetter)) {
            RelatedLetter other = (RelatedLetter) that;
            // All four fields must match. Because the score is compared with ==, two distinct
            // instances whose score is NaN are never equal.
            return (from() == other.from()) && (to() == other.to()) && (proximityScore() == other.proximityScore()) && (isKeyboardNeighbor() == other.isKeyboardNeighbor()) && (other.canEqual(this));
        }
        return false;

    }

    public char from() {
        return this.from;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in declaration order into a fixed seed and finalizes with the
        // arity 4, matching the fields equals compares. The flag contributes 1231 or 1237, as
        // Boolean.hashCode does.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, from()), to()), Statics.doubleHash(proximityScore())), isKeyboardNeighbor() ? 1231 : 1237), 4);
    }

    public boolean isKeyboardNeighbor() {
        return this.isKeyboardNeighbor;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int index) {
        // Index 3 breaks out of the switch to return the flag. Any index outside 0 to 3 throws
        // IndexOutOfBoundsException with the index as its message.
        switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            case 0:
                return BoxesRunTime.boxToCharacter(from());
            case 1:
                return BoxesRunTime.boxToCharacter(to());
            case 2:
                return BoxesRunTime.boxToDouble(proximityScore());
            case 3:
                break;
        }
        return BoxesRunTime.boxToBoolean(isKeyboardNeighbor());
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "RelatedLetter";
    }

    public double proximityScore() {
        return this.proximityScore;
    }

    public char to() {
        return this.to;
    }

    @Override
    public String toString() {
        // Renders as RelatedLetter(from,to,score,flag), built from productPrefix and the product
        // elements in order.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
