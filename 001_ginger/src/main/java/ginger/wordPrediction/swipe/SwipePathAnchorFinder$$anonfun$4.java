/*
 * Serves as the fallback for getOrElse: when no point in the path moved horizontally, the
 * reference direction is None and no horizontal change is reported.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.Enumeration.Value;

/** Default horizontal direction when none was found. */
public final class SwipePathAnchorFinder$$anonfun$4 extends AbstractFunction0 implements Serializable {
    public SwipePathAnchorFinder$$anonfun$4(SwipePathAnchorFinder finder) {}

    @Override
    public final Value apply() {
        return HorizontalDirection$.MODULE$.None();
    }
}
