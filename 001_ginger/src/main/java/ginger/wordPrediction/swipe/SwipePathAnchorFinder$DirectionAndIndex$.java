package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Factory for points. Its finder field is never set here, so apply throws unless it is set
 * elsewhere.
 */
public class SwipePathAnchorFinder$DirectionAndIndex$ extends l implements df  {
    private SwipePathAnchorFinder finder;

    public final String toString() {
        return "DirectionAndIndex";
    }

    public SwipePathAnchorFinder$DirectionAndIndex apply(Direction direction, int i) {
        return new SwipePathAnchorFinder$DirectionAndIndex(finder, direction, i);
    }

    @Override
    public Object apply(Object direction, Object i) {
        // Unboxes the generic arguments.
        return apply((Direction) direction, u.e(i));
    }
}
