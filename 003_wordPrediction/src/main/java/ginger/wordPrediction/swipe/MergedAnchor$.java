/*
 * Companion factory for MergedAnchor: the static initializer stores the single instance in
 * MODULE$, and apply builds a MergedAnchor from a point index and an enumeration value.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class MergedAnchor$ extends AbstractFunction2 implements Serializable {
    public static MergedAnchor$ MODULE$ = null;

    static {
        new MergedAnchor$();
    }

    private MergedAnchor$() {
        MODULE$ = this;
    }

    public MergedAnchor apply(int index, Value anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // The first argument must be a boxed Integer and the second a Value, or the unboxing and
        // cast throw.
        return apply(BoxesRunTime.unboxToInt(v1), (Value) v2);
    }

    public final String toString() {
        return "MergedAnchor";
    }
}
