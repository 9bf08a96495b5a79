package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;
import scala.o;

/**
 * Singleton companion that builds MergedAnchor instances; INSTANCE is assigned when the class
 * loads.
 */
public final class MergedAnchorFactory extends l/*AbstractFunction2*/ implements df/*Serializable*/ {
	
    public static MergedAnchorFactory INSTANCE;

    static {new MergedAnchorFactory();}

    private MergedAnchorFactory() {
        INSTANCE = this;
    }


    public final String toString() {
        return "MergedAnchor";
    }

    public MergedAnchor apply(int index, o anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    @Override public /*<T1, T2, R> R*/ Object apply(/*T1*/Object v1, /*T2*/Object v2) {
        // The first argument is unboxed to an int, so a non-integer box throws.
        return apply(u.e(v1), (o) v2);
    }

}
