/*
 * Singleton companion for NgramOrderAndFrquency that acts as a two-argument function building
 * instances from an n-gram order and a frequency. The static initializer creates the single
 * instance, and its constructor publishes itself in MODULE$.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class NgramOrderAndFrquency$ extends AbstractFunction2 implements Serializable {
    public static NgramOrderAndFrquency$ MODULE$;


    public final String toString() {
        return "NgramOrderAndFrquency";
    }

    public ginger.wordPrediction.swipe.NgramOrderAndFrquency apply(int ngramOrder, int frequency) {
        return new ginger.wordPrediction.swipe.NgramOrderAndFrquency(ngramOrder,frequency);
    }

    public Object apply(Object v1, Object v2)
    {
        // The untyped entry point unboxes both arguments as ints before building the value.
        return apply(BoxesRunTime.unboxToInt(v1),BoxesRunTime.unboxToInt(v2));
    }

    private NgramOrderAndFrquency$() {
        MODULE$ = this;
    }

    static {
        // Runs on class load, so MODULE$ is set before any caller can read it.
        new NgramOrderAndFrquency$();
    }

}
