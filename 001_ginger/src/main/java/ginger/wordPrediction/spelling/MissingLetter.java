/*
 * Immutable value that pairs a letter with a similarity score. It offers value equality, hashing
 * and Scala Product access over those two fields, letter first, then similarity.
 */
package ginger.wordPrediction.spelling;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class MissingLetter implements Product, Serializable {
    private final char letter;
    private final double similarity;

    public MissingLetter(char letter, double similarity) {
        this.letter = letter;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object that) {
        return (that instanceof MissingLetter);
    }

    // mixes both fields into a fixed seed, then finalizes over the two elements
    @Override
    public int hashCode() {
        return Statics.finalizeHash(
            Statics.mix(
                Statics.mix(-889275714, this.letter()),
                Statics.doubleHash(this.similarity())),
            2);
    }

    @Override
    public String toString() { return ScalaRunTime$.MODULE$._toString(this); }

    @Override
    public boolean equals(Object that) {
        // Equal only to another MissingLetter with the same letter and a similarity equal by ==,
        // so ('e', 0.5) equals ('e', 0.5) but not ('e', 0.4). A NaN similarity never compares
        // equal in this branch, although the identity check still returns true for the same
        // object. The other side's canEqual is consulted as well.
        if (this == that) {
            return true;
        } else if (that instanceof MissingLetter) {
            MissingLetter missingLetter = (MissingLetter) that;
            if (this.letter() == missingLetter.letter()
                && this.similarity() == missingLetter.similarity()
                && missingLetter.canEqual(this)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Iterator productIterator() { return ScalaRunTime$.MODULE$.typedProductIterator(this); }

    @Override
    public Object productElement(int index) {
        // Index 0 yields the boxed letter and 1 the boxed similarity, matching productArity 2. Any
        // other index, negatives included, throws IndexOutOfBoundsException with the index as its
        // message.
        switch (index) {
        case 0:
            return BoxesRunTime.boxToCharacter(letter());
        case 1:
            return BoxesRunTime.boxToDouble(similarity());
        default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public String productPrefix() { return "MissingLetter"; }

    @Override
    public int productArity() { return 2; }

    public char letter() { return letter; }

    public double similarity() { return similarity; }
}
