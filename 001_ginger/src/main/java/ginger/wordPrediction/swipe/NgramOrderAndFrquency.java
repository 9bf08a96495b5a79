/*
 * Immutable value pairing an n-gram order with a frequency, with Scala Product support so generic
 * code can read both fields by position. equals, hashCode and toString are all built from the two
 * int fields, so instances with the same order and frequency are equal, hash alike and print
 * alike.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

public class NgramOrderAndFrquency implements Product, Serializable {
    private final int ngramOrder;
    private final int frequency;

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        switch(n) {
            case 0: return BoxesRunTime.boxToInteger(this.ngramOrder());
            case 1: return BoxesRunTime.boxToInteger(this.frequency());
            // Only positions 0 (ngramOrder) and 1 (frequency) exist; any other n, such as 2,
            // throws IndexOutOfBoundsException with n as its message.
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    @Override
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "NgramOrderAndFrquency";
    }

    public boolean canEqual(Object that) {
        return that instanceof NgramOrderAndFrquency;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NgramOrderAndFrquency) {
                NgramOrderAndFrquency ngramOrderAndFrquency = (NgramOrderAndFrquency)other;
                // canEqual is asked of the other object last, so a subclass that narrows canEqual
                // can refuse equality with this class.
                return this.ngramOrder() == ngramOrderAndFrquency.ngramOrder() && this.frequency() == ngramOrderAndFrquency.frequency() && ngramOrderAndFrquency.canEqual(this);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Mixes ngramOrder and then frequency into a fixed seed and finalizes with arity 2, so the
        // field order affects the hash.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, this.ngramOrder()), this.frequency()), 2);
    }

    @Override
    public String toString() {
        // The output is the product prefix followed by the fields, e.g.
        // NgramOrderAndFrquency(3,12) for order 3 and frequency 12.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public int ngramOrder() {
        return this.ngramOrder;
    }

    public int frequency() {
        return this.frequency;
    }

    public NgramOrderAndFrquency(int ngramOrder, int frequency) {
        this.ngramOrder = ngramOrder;
        this.frequency = frequency;
        // Product initializer; runs after both fields are assigned.
        Product$class.$init$(this);
    }
}
