package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.a_2;
import scala.o;

/**
 * Default when no horizontal movement is found, which makes the horizontal-change test false.
 */
public final class SwipePathAnchorFinder$$anonfun$4 extends a_2 implements df {
    @Override
    public final o apply() {
        return HorizontalDirection$.MODULE$.None();
    }

    public SwipePathAnchorFinder$$anonfun$4(SwipePathAnchorFinder swipePathAnchorFinder) {
    }
}
