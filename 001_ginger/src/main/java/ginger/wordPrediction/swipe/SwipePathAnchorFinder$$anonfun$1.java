/*
 * Builds one point for each (direction, index) pair that zipWithIndex produces in the finder's
 * find method. Each point is tied to the finder that created this function.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

/** Turns a (direction, index) pair into a DirectionAndIndex. */
public final class SwipePathAnchorFinder$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final SwipePathAnchorFinder $outer;

    public SwipePathAnchorFinder$$anonfun$1(SwipePathAnchorFinder finder) {
        // Throws NullPointerException at construction when the finder is null.
        finder.getClass();
        $outer = finder;
    }

    public final SwipePathAnchorFinder$DirectionAndIndex apply(Tuple2 pair) {
        if (pair == null) {
            // A null pair raises MatchError.
            throw new MatchError(pair);
        }
        Direction direction = (Direction) pair._1();
        int index = pair._2$mcI$sp();
        return new SwipePathAnchorFinder$DirectionAndIndex($outer, direction, index);
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }
}
