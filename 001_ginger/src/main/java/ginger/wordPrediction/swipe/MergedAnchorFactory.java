/*
 * Single shared instance, created when the class loads, that builds MergedAnchor values from an
 * index and an anchor type.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class MergedAnchorFactory extends AbstractFunction2/*AbstractFunction2*/ implements Serializable/*Serializable*/ {
	
    public static MergedAnchorFactory INSTANCE;

    static {new MergedAnchorFactory();}

    private MergedAnchorFactory() {
        INSTANCE = this;
    }


    public final String toString() {
        return "MergedAnchor";
    }

    public MergedAnchor apply(int index, Value anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    /**
     * Unboxes the first argument to int, where a null becomes 0, and casts the second to an
     * enumeration Value.
     */
    @Override public /*<T1, T2, R> R*/ Object apply(/*T1*/Object v1, /*T2*/Object v2) {
        return apply(BoxesRunTime.unboxToInt(v1), (Value) v2);
    }

}
