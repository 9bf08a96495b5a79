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
 * A shape point index together with the type of merge that produced it.
 * @param index index to the shape point
 * @param anchorType merge type of the anchor
 */
public class MergedAnchor implements cm, df {
    /**
     * Immutable value pair of an index and an anchor type, compared by value.
     */
    private final int index;
    private final o anchorType;

    public MergedAnchor(int index, o anchorType) {
        this.index = index;
        this.anchorType = anchorType;
        co.c(this);
    }

    public o anchorType() {
        return anchorType;
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof MergedAnchor);
    }

    /**
     * Equal when the indexes are the same and the anchor types are equal, with a null anchor type
     * equal only to another null; the other object must also accept the match through canEqual.
     */
    public boolean equals(Object obj) {
        boolean _equals;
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
                            o mine = this.anchorType();
                            o theirs = that.anchorType();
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

                        matches = false;
                        break check;
                    }

                    matches = false;
                    break check;
                }

                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    /**
     * Mixes the index and the anchor type, then ends with the field count 2, so equal objects hash
     * alike.
     */
    public int hashCode() {
        int hash = -889275714;
        hash = scala.e.ag.a(hash, this.index());
        hash = scala.e.ag.a(hash, scala.e.ag.a(this.anchorType()));
        return scala.e.ag.c(hash, 2);
    }

    public int index() {
        return index;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the boxed index and 1 is the anchor type; any other index throws.
     */
    public Object productElement(int n) {
        Object element;
        switch (n) {
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
            case 0:
                element = u.a(this.index());
                break;
            case 1:
                element = this.anchorType();
        }

        return element;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "MergedAnchor";
    }

    public String toString() {
        return ae.a.a(this);
    }
}
