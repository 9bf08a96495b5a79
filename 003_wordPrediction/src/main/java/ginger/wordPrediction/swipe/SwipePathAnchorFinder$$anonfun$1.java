/*
 * Turns each (direction, position) pair from zipWithIndex into a DirectionAndIndex tied to the
 * finder given at construction. find maps the whole path through it before searching for anchors.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class SwipePathAnchorFinder$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public final SwipePathAnchorFinder$DirectionAndIndex apply(Tuple2 pair) {
        if (pair == null) {
            throw new MatchError(pair);
        }
        // The left element is cast to Direction, so a path holding any other type fails here with
        // ClassCastException.
        Direction direction = (Direction) pair./* left */_1();
        int index = pair._2$mcI$sp();
        return new SwipePathAnchorFinder$DirectionAndIndex(outer, direction, index);
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((Tuple2) v1);
    }

    public SwipePathAnchorFinder$$anonfun$1(SwipePathAnchorFinder swipePathAnchorFinder) {
        // A null finder throws NullPointerException at construction.
        if (swipePathAnchorFinder == null) {
            throw null;
        } else {
            this.outer = swipePathAnchorFinder;
            return;
        }
    }

    private final SwipePathAnchorFinder outer;
}
