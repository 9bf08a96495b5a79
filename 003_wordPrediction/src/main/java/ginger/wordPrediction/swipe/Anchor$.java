package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.df;
import scala.e.n;
import scala.e.u;
import scala.o;

/**
 * Companion singleton; MODULE$ is set while the static block builds the only instance.
 */
public final class Anchor$ extends n implements df {
    public static Anchor$ MODULE$ = null;

    static {
        new Anchor$();
    }

    private Anchor$() {
        MODULE$ = this;
    }

    /**
     * Constructor default for the anchor type is Path, and for the neighbor set an empty set.
     */
    public o $lessinit$greater$default$3() {
        return AnchorType$.MODULE$.Path();
    }

    public bz $lessinit$greater$default$4() {
        return (bz) cc.a.c().a(bs.a);
    }

    @Override
    public final String toString() {
        return "Anchor";
    }

    public Anchor apply(int index, char char_, o anchorType, bz anchorPlusNeighbors) {
        return new Anchor(index, char_, anchorType, anchorPlusNeighbors);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4) {
        // Generic four-argument entry: unboxes int and char and casts the rest, so wrongly typed
        // arguments throw ClassCastException.
        return apply(u.e(v1), u.b(v2), (o) v3, (bz) v4);
    }

    public o apply$default$3() {
        return AnchorType$.MODULE$.Path();
    }

    public bz apply$default$4() {
        return (bz) cc.a.c().a(bs.a);
    }
}
