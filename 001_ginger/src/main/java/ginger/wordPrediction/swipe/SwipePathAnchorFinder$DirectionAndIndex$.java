/*
 * Factory that holds a finder and passes it into every point it creates, through the typed apply
 * or the generic two-argument apply that unboxes the index.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

/**
 * Factory for points; the points it builds carry its finder.
 */
public class SwipePathAnchorFinder$DirectionAndIndex$ extends AbstractFunction2 implements Serializable  {
    /**
     * Every point built here gets this finder as its $outer, so a null finder makes point
     * construction throw.
     */
    private SwipePathAnchorFinder finder;

    public SwipePathAnchorFinder$DirectionAndIndex$(SwipePathAnchorFinder finder) {
        this.finder = finder;
    }

    public final String toString() {
        return "DirectionAndIndex";
    }

    public SwipePathAnchorFinder$DirectionAndIndex apply(Direction direction, int i) {
        return new SwipePathAnchorFinder$DirectionAndIndex(finder, direction, i);
    }

    @Override
    public Object apply(Object direction, Object i) {
        return apply((Direction) direction, BoxesRunTime.unboxToInt(i));
    }
}
