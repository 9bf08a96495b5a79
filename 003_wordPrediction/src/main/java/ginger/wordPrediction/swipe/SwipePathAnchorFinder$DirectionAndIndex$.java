/*
 * Builds DirectionAndIndex values that all share the finder passed to this constructor. The
 * generic two-argument apply casts its first argument to Direction and unboxes its second to an
 * int.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

/**
 * Companion factory; instances made through it carry its outer finder.
 */
public class SwipePathAnchorFinder$DirectionAndIndex$ extends AbstractFunction2 implements Serializable {
    public SwipePathAnchorFinder$DirectionAndIndex apply(Direction direction, int i) {
        return new SwipePathAnchorFinder$DirectionAndIndex(outer, direction, i);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return this.apply((Direction) v1, BoxesRunTime.unboxToInt(v2));
    }

    public final String toString() {
        return "DirectionAndIndex";
    }

    public SwipePathAnchorFinder$DirectionAndIndex$(SwipePathAnchorFinder $outer) {
        this.outer = $outer;
    }

    private SwipePathAnchorFinder outer;
}
