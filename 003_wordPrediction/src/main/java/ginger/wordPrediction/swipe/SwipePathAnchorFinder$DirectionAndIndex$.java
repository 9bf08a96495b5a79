package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion factory; the outer reference is never assigned here, so instances made through it
 * carry a null finder.
 */
public class SwipePathAnchorFinder$DirectionAndIndex$ extends l implements df {
    public SwipePathAnchorFinder$DirectionAndIndex apply(Direction direction, int i) {
        return new SwipePathAnchorFinder$DirectionAndIndex(outer, direction, i);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // The second argument arrives boxed and is unboxed to an int.
        return this.apply((Direction) v1, u.e(v2));
    }

    public final String toString() {
        return "DirectionAndIndex";
    }

    private SwipePathAnchorFinder outer;
}
