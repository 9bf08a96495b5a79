package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;
import scala.o;

/** Accepts horizontal directions other than None. */
public final class SwipePathAnchorFinder$$anonfun$3 extends g implements df {
    public SwipePathAnchorFinder$$anonfun$3(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        return u.a(apply((o) value));
    }

    public final boolean apply(o horizontal) {
        o none = HorizontalDirection$.MODULE$.None();
        // The comparison is null-safe.
        return horizontal == null ? none != null : !horizontal.equals(none);
    }
}
