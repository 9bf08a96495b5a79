package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable value pair with structural equality over both fields.
 */
public class NgramOrderAndFrquency implements cm, df {
    private final int ngramOrder;
    private final int frequency;

    public NgramOrderAndFrquency(int ngramOrder, int frequency) {
        this.ngramOrder = ngramOrder;
        this.frequency = frequency;
        co.c(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof NgramOrderAndFrquency;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        // Identical references are equal without comparing fields.
        if (this != other) {
            if (!(other instanceof NgramOrderAndFrquency)) {
                return z;
            }
            NgramOrderAndFrquency that = (NgramOrderAndFrquency) other;
            // Both fields must match and the other side must accept this type through canEqual.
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
        // Mixes both fields into the hash, so objects that are equal also hash equal.
        return ag.c(ag.a(ag.a(-889275714, ngramOrder()), frequency()), 2);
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
        // Index 0 is the order and 1 is the frequency. Any other index throws.
        switch (n) {
            case 0:
                return u.a(ngramOrder());
            case 1:
                return u.a(frequency());
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "NgramOrderAndFrquency";
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }
}
