/*
 * Immutable value holding a prefix string and its similarity score, with value-based equality,
 * hashing and Scala Product access to both fields. Equality, hashCode, productElement and toString
 * all read the same two fields in the same order.
 */
package ginger.wordPrediction.spelling;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class PrefixVariation
        implements Product, Serializable {
    private final String prefix;
    private final double similarity;

    public PrefixVariation(String prefix, double similarity) {
        this.prefix = prefix;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object that) {
        return that instanceof PrefixVariation;
    }

    /**
     * Two instances are equal when identical, or when both prefixes are equal (null matching
     * null), the similarities compare equal with ==, and the other side's canEqual accepts this
     * one.
     */
    public boolean equals(Object that) {
        if (this != that) {
            if (that instanceof PrefixVariation) {
                PrefixVariation other = (PrefixVariation) that;
                String thisPrefix = prefix();
                String otherPrefix = other.prefix();
                if ((thisPrefix == null ? otherPrefix == null : thisPrefix.equals(otherPrefix))
                        && similarity() == other.similarity()
                        && other.canEqual(this)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mixes the prefix hash with the similarity hash, the same two fields that equals tests,
        // so equal values hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(prefix())), Statics.doubleHash(similarity())), 2);
    }

    public double similarity() {
        return this.similarity;
    }

    public String prefix() {
        return this.prefix;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 yields the prefix and 1 the boxed similarity; any other index throws
     * IndexOutOfBoundsException naming that index.
     */
    public Object productElement(int n) {
        Object element;
        if (n != 0) {
            if (n != 1) {
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            }
            element = BoxesRunTime.boxToDouble(similarity());
        } else {
            element = prefix();
        }
        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "PrefixVariation";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
