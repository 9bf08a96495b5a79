package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * Value type holding an index and an anchor type; two instances are equal only when both fields
 * are equal.
 */
public class MergedAnchor implements cm/*Product*/,df/*Serializable*/ {

    public MergedAnchor (int index, o anchorType) {
        this.index = index;
        this.anchorType = anchorType;
        // Runs the shared Product initialisation once both fields are assigned.
        co.c(this);
    }

    public int index() {
        return this.index;
    }

    public o anchorType() {
        return this.anchorType;
    }

    @Override public String productPrefix() {
        return "MergedAnchor";
    }

    @Override public int productArity() {
        return 2;
    }

    /**
     * Index 0 returns the index boxed and index 1 returns anchorType. The fall-through from case 0
     * is harmless because it is the last case.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default:
        		throw new IndexOutOfBoundsException(u.a(n).toString());

            case 1:output = this.anchorType(); break;
            case 0:output = u.a(this.index());
        }

        return output;
    }

    @Override public cp productIterator() {
        return ae.a.c(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof MergedAnchor;
    }

    @Override public int hashCode() {
        // Mixes index and then anchorType's hash, and finalises with arity 2 to match
        // productArity.
        int hash = -889275714;
        hash = ag.a(hash, this.index());
        hash = ag.a(hash, ag.a(this.anchorType()));
        return ag.c(hash, 2);
    }

    @Override public String toString() {
        return ae.a.a(this);
    }

    /**
     * The indices are compared first, then anchorType, with null matching only null, and finally
     * canEqual on the other object.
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
                                o own = this.anchorType();
                                o otherType = that.anchorType();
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
    private final o anchorType;

}
