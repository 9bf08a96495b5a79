package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton factory, reachable only through MODULE$ once the class is initialized.
 */
public final class NgramOrderAndFrquency$ extends l implements df {
    public static NgramOrderAndFrquency$ MODULE$ = null;

    private NgramOrderAndFrquency$() {
        MODULE$ = this;
    }

    static {
        // The constructor stores itself in MODULE$, so this runs exactly once at class load.
        new NgramOrderAndFrquency$();
    }

    @Override
    public final String toString() {
        return "NgramOrderAndFrquency";
    }

    public NgramOrderAndFrquency apply(int ngramOrder, int frequency) {
        return new NgramOrderAndFrquency(ngramOrder, frequency);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // Unboxes both arguments to ints and delegates to the typed factory.
        return apply(u.e(v1), u.e(v2));
    }
}
