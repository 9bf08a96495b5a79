package ginger.wordPrediction.swipe;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Turns a (direction, index) pair from zipWithIndex into a DirectionAndIndex tied to the finder.
 */
public final class SwipePathAnchorFinder$$anonfun$1 extends g implements df {
    public final SwipePathAnchorFinder$DirectionAndIndex apply(dm pair) {
        // A null pair is rejected with the pattern-match failure.
        if (pair == null) {
            throw new bt(pair);
        }
        Direction direction = (Direction) pair./* left */a();
        int index = pair.j();
        return new SwipePathAnchorFinder$DirectionAndIndex(outer, direction, index);
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((dm) v1);
    }

    public SwipePathAnchorFinder$$anonfun$1(SwipePathAnchorFinder swipePathAnchorFinder) {
        // The outer finder is required, since each DirectionAndIndex it builds keeps it.
        if (swipePathAnchorFinder == null) {
            throw null;
        } else {
            this.outer = swipePathAnchorFinder;
            return;
        }
    }

    private final SwipePathAnchorFinder outer;
}
