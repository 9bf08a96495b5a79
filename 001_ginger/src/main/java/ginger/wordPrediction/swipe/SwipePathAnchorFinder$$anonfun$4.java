package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.a_2;
import scala.o;

/** Default horizontal direction when none was found. */
public final class SwipePathAnchorFinder$$anonfun$4 extends a_2 implements df {
    public SwipePathAnchorFinder$$anonfun$4(SwipePathAnchorFinder finder) {}

    @Override
    public final o apply() {
        // Used when the history holds no horizontal motion, so the caller sees no change.
        return HorizontalDirection$.MODULE$.None();
    }
}
