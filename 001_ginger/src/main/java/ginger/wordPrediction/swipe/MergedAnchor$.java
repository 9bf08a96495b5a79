/*
 * Companion singleton that builds MergedAnchor values from an int index and an enumeration value,
 * either with typed arguments or through the generic two-argument function interface.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class MergedAnchor$ extends AbstractFunction2 implements Serializable {

    public static MergedAnchor$ MODULE$ = null;

    private MergedAnchor$() {
        MODULE$ = this;
    }

    static {
        // Class initialization creates the one instance, and its constructor publishes it in
        // MODULE$ before any apply call.
        new MergedAnchor$();
    }

    public MergedAnchor apply(int index, Value anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply(BoxesRunTime.unboxToInt(v1), (Value) v2);
    }

    public final String toString() {
        return "MergedAnchor";
    }
}
