/*
 * Immutable pair of an n-gram order and a frequency, with value-based equality, hashing,
 * product-element access and a printed form, all derived from those two ints.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class NgramOrderAndFrquency implements Product, Serializable {
    private final int ngramOrder;
    private final int frequency;

    public NgramOrderAndFrquency(int ngramOrder, int frequency) {
        this.ngramOrder = ngramOrder;
        this.frequency = frequency;
        // Product$class.$init$ runs after both fields are set.
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof NgramOrderAndFrquency;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when both are the same reference, or when the other is this type with equal order
        // and frequency and its canEqual accepts this object.
        boolean z = false;
        if (this != other) {
            if (!(other instanceof NgramOrderAndFrquency)) {
                return z;
            }
            NgramOrderAndFrquency that = (NgramOrderAndFrquency) other;
            if (!(ngramOrder() == that.ngramOrder() && frequency() == that.frequency() && that.canEqual(this))) {
                return z;
            }
        }
        return true;
    }

    public int frequency() {
        return this.frequency;
    }

    @Override
    public int hashCode() {
        // Mixes order and then frequency into a fixed seed and finalizes with the arity 2, so
        // values that are equal by equals also hash equally.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, ngramOrder()), frequency()), 2);
    }

    public int ngramOrder() {
        return this.ngramOrder;
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Index 0 is the order and index 1 is the frequency, boxed as Integers; any other index
        // throws with the index as the message.
        switch (n) {
            case 0:
                return BoxesRunTime.boxToInteger(ngramOrder());
            case 1:
                return BoxesRunTime.boxToInteger(frequency());
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "NgramOrderAndFrquency";
    }

    @Override
    public String toString() {
        // Joins productPrefix with the elements, so order 3 and frequency 12 print as
        // NgramOrderAndFrquency(3,12).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
