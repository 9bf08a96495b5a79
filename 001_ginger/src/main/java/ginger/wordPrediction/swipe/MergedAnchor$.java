package ginger.wordPrediction.swipe;

import scala.dd;
import scala.e.l;
import scala.e.u;
import scala.o;

/**
 * Companion for MergedAnchor, which holds only a position and an anchor type and has no letter or
 * neighbors.
 */
public final class MergedAnchor$ extends l implements dd {

    public static MergedAnchor$ MODULE$ = null;

    private MergedAnchor$() {
        MODULE$ = this;
    }

    static {
        new MergedAnchor$();
    }

    public MergedAnchor apply(int index, o anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // The index is unboxed to int and the anchor type is cast.
        return apply(u.e(v1), (o) v2);
    }

    public final String toString() {
        return "MergedAnchor";
    }
}
