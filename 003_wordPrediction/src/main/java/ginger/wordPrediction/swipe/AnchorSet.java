/*
 * Immutable wrapper around an ordered sequence of anchors that precomputes its middle slice and
 * its length at construction. FirstAndLastFuzzyAnchorFilter uses length to decide whether there
 * are enough anchors, and passes withoutFirstAndLast to its inner filter. equals and hashCode
 * consider only the anchors sequence, because the other two fields are derived from it.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class AnchorSet implements Product, Serializable {
    private final IndexedSeq anchors;
    /**
     * All anchors except the first and last. Sequences of 0, 1 or 2 anchors give an empty slice;
     * for example, 2 anchors give slice(1, 1).
     */
    private final IndexedSeq withoutFirstAndLast;
    private final int length;

    public AnchorSet(IndexedSeq anchors) {
        this.anchors = anchors;
        Product$class.$init$(this);
        // anchors must not be null, since size() is called on it here. With 5 anchors the slice
        // holds positions 1 to 3.
        this.withoutFirstAndLast = (IndexedSeq) anchors.slice(1, anchors.size() - 1);
        // Cached once; with 5 anchors, length is 5.
        this.length = anchors.length();
    }

    public IndexedSeq anchors() {
        return this.anchors;
    }

    public IndexedSeq withoutFirstAndLast() {
        return this.withoutFirstAndLast;
    }

    public int length() {
        return this.length;
    }

    @Override
    public int productArity() {
        return 1;
    }

    @Override
    public Object productElement(int n) {
        Object element;
        switch (n) {
            case 0:
                element = this.anchors();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "AnchorSet";
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof AnchorSet;
    }

    @Override
    public int hashCode() {
        // Hashes through the single product element, anchors, which matches what equals compares.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this != other) {
            if (other instanceof AnchorSet) {
                AnchorSet that = (AnchorSet) other;
                IndexedSeq anchors = this.anchors();
                IndexedSeq thatAnchors = that.anchors();
                // Null-aware comparison: two null sequences are equal; otherwise the sequence's
                // own equals decides.
                if (anchors == null) {
                    if (thatAnchors != null) {
                        return false;
                    }
                } else if (!anchors.equals(thatAnchors)) {
                    return false;
                }

                if (that.canEqual(this)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
