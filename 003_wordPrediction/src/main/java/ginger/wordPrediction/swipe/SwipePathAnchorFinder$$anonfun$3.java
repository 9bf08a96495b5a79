package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;
import scala.o;

/**
 * True for any horizontal direction other than None; a null direction also counts as non-None.
 */
public final class SwipePathAnchorFinder$$anonfun$3 extends g implements df {
    public final boolean apply(o v) {
        o none = HorizontalDirection$.MODULE$.None();
        return v == null ? none != null : !v.equals(none);
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(this.apply((o) v1));
    }

    public SwipePathAnchorFinder$$anonfun$3(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
