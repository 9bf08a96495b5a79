/*
 * Singleton companion that builds NgramOrderAndFrquency values from two ints; MODULE$ is assigned
 * by the constructor, which the static initializer runs once.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class NgramOrderAndFrquency$ extends AbstractFunction2 implements Serializable {
    public static NgramOrderAndFrquency$ MODULE$ = null;

    private NgramOrderAndFrquency$() {
        MODULE$ = this;
    }

    static {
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
        return apply(BoxesRunTime.unboxToInt(v1), BoxesRunTime.unboxToInt(v2));
    }
}
