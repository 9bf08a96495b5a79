package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;
import scala.o;

/**
 * Keeps only entries that move vertically; a null vertical direction also passes because it is not
 * None.
 */
public final class SwipePathAnchorFinder$$anonfun$5 extends g implements df {
    public final boolean apply(SwipePathAnchorFinder$DirectionAndIndex v) {
        o vertical = v.direction().vertical();
        o none = VerticalDirection$.MODULE$.None();
        return vertical == null ? none != null : !vertical.equals(none);
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(this.apply((SwipePathAnchorFinder$DirectionAndIndex) v1));
    }

    public SwipePathAnchorFinder$$anonfun$5(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
