package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;
import scala.o;

/** Accepts points whose vertical direction is not None. */
public final class SwipePathAnchorFinder$$anonfun$5 extends g implements df {
    public SwipePathAnchorFinder$$anonfun$5(SwipePathAnchorFinder finder) {}

    @Override
    public final Object apply(Object value) {
        return u.a(apply((SwipePathAnchorFinder$DirectionAndIndex) value));
    }

    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex) {
        o vertical = directionAndIndex.direction().vertical();
        o none = VerticalDirection$.MODULE$.None();
        // Points with no vertical motion are left out of the vertical turn test.
        return vertical == null ? none != null : !vertical.equals(none);
    }
}
