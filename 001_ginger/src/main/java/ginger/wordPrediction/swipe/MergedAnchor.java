/*
 * Immutable value pairing an integer index with an enumeration value for the anchor type, with
 * value equality, hashing and printing over both. The fields appear as product elements 0 and 1,
 * and toString prints them in that order, for example MergedAnchor(3,X) for index 3 and a value
 * named X.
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

public class MergedAnchor implements Product/*Product*/,Serializable/*Serializable*/ {

    public MergedAnchor (int index, Value anchorType) {
        this.index = index;
        this.anchorType = anchorType;
        Product$class.$init$(this);
    }

    public int index() {
        return this.index;
    }

    public Value anchorType() {
        return this.anchorType;
    }

    @Override public String productPrefix() {
        return "MergedAnchor";
    }

    @Override public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the boxed index and 1 is the anchor type; other indices throw
     * IndexOutOfBoundsException. Case 0 needs no break because it is the last branch.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default:
        		throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());

            case 1:output = this.anchorType(); break;
            case 0:output = BoxesRunTime.boxToInteger(this.index());
        }

        return output;
    }

    @Override public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof MergedAnchor;
    }

    /**
     * Mixes the int index directly and the anchor type's hash, then finalizes with the field count
     * 2, matching the fields equals compares.
     */
    @Override public int hashCode() {
        int hash = -889275714;
        hash = Statics.mix(hash, this.index());
        hash = Statics.mix(hash, Statics.anyHash(this.anchorType()));
        return Statics.finalizeHash(hash, 2);
    }

    @Override public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * True for the same reference. Otherwise obj must be a MergedAnchor with the same index and an
     * equal anchor type, a null type matching only null, and that.canEqual(this) must hold. A
     * MergedAnchor with a different index or type reaches the false assignment inside the
     * instanceof branch, and any other class reaches the one after it.
     */
    @Override public boolean equals(Object obj) {
        boolean output;

        if (this != obj) {
            boolean result;
            decided: {
                boolean equal;
                boolean same;
                compared: {

                    if (obj instanceof MergedAnchor) {
                        MergedAnchor that = (MergedAnchor) obj;
                        if (this.index() == that.index()) {
                            fields: {
                                Value own = this.anchorType();
                                Value otherType = that.anchorType();
                                if (own == null) {
                                    if (otherType != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherType)) {
                                    break fields;
                                }

                                if (that.canEqual(this)) {
                                    same = true;
                                    break compared;
                                }
                            }
                        }

                        same = false;

                        equal = same;
                        result = equal;
                        break decided;
                    }

                    same = false;
                }

                equal = same;
                result = equal;
            }

            if (!result) {
                output = false;
                return output;
            }
        }

        output = true;
        return output;
    }

    private final int index;
    private final Value anchorType;

}
