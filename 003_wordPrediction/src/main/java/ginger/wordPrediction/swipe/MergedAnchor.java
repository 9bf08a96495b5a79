/*
 * Immutable value pairing a shape point index with an Enumeration value naming the kind of merge
 * behind it. Equality compares the index first and then the anchor type, and hashing mixes the
 * same two fields. The Product methods expose both fields in constructor order, and toString and
 * iteration are built on them.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

/**
 * A shape point index together with the type of merge that produced it.
 * @param index index to the shape point
 * @param anchorType merge type of the anchor
 */
public class MergedAnchor implements Product, Serializable {
    private final int index;
    private final Value anchorType;

    public MergedAnchor(int index, Value anchorType) {
        this.index = index;
        this.anchorType = anchorType;
        Product$class.$init$(this);
    }

    public Value anchorType() {
        return anchorType;
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof MergedAnchor);
    }

    public boolean equals(Object obj) {
        boolean _equals;
        // Identity returns true at once. Otherwise obj must be a MergedAnchor with the same index
        // and an equal anchorType, where two nulls also match, and its canEqual must accept this.
        if (this != obj) {
            boolean result;
            boolean matches;
            check:
            {
                boolean isMergedAnchor;
                if (obj instanceof MergedAnchor)
                    isMergedAnchor = true;
                else
                    isMergedAnchor = false;

                if (isMergedAnchor) {
                    MergedAnchor that = (MergedAnchor) obj;
                    mismatch:
                    {
                        if (this.index() == that.index()) {
                            Value mine = this.anchorType();
                            Value theirs = that.anchorType();
                            if (mine == null) {
                                if (theirs != null) {
                                    break mismatch;
                                }
                            } else if (!mine.equals(theirs)) {
                                break mismatch;
                            }

                            if (that.canEqual(this)) {
                                matches = true;
                                break check;
                            }
                        }

                        // Reached when the indexes differ or when canEqual refused.
                        matches = false;
                        break check;
                    }

                    // Reached when the anchor types differ, after the mismatch block is left
                    // early.
                    matches = false;
                    break check;
                }

                // Reached only when obj is not a MergedAnchor, which includes null.
                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    public int hashCode() {
        // Fixed seed, then the index, then the anchor type's hash, finalized with the field count
        // 2. Two anchors at index 3 with the same type therefore hash alike, matching equals.
        int hash = -889275714;
        hash = scala.runtime.Statics.mix(hash, this.index());
        hash = scala.runtime.Statics.mix(hash, scala.runtime.Statics.anyHash(this.anchorType()));
        return scala.runtime.Statics.finalizeHash(hash, 2);
    }

    public int index() {
        return index;
    }

    public int productArity() {
        return 2;
    }

    /**
     * 0 gives the boxed index and 1 gives anchorType. Any other index, such as 2, throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int n) {
        Object element;
        switch (n) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            case 0:
                element = BoxesRunTime.boxToInteger(this.index());
                break;
            case 1:
                element = this.anchorType();
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "MergedAnchor";
    }

    /**
     * Prints the prefix and both fields in parentheses: the index, such as 3, followed by the
     * anchor type's own string form.
     */
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
