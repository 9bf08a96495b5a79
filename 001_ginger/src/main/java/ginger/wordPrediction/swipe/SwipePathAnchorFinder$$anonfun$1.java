package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

/** Turns a (direction, index) pair into a DirectionAndIndex. */
public final class SwipePathAnchorFinder$$anonfun$1 extends g implements df {
    /**
     * Kept so that each DirectionAndIndex can be given its owning finder.
     */
    private final SwipePathAnchorFinder $outer;

    public SwipePathAnchorFinder$$anonfun$1(SwipePathAnchorFinder finder) {
        finder.getClass();
        $outer = finder;
    }

    public final SwipePathAnchorFinder$DirectionAndIndex apply(dm pair) {
        if (pair == null) {
            throw new bt(pair);
        }
        Direction direction = (Direction) pair.a();
        // The second element of the pair is the position in the path.
        int index = pair.j();
        return new SwipePathAnchorFinder$DirectionAndIndex($outer, direction, index);
    }

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }
}
