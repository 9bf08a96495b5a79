/*
 * Singleton factory for SwipePathVariation. The static block runs the private constructor, which
 * stores the single instance in MODULE$.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class SwipePathVariation$ extends AbstractFunction2 implements Serializable {
    public static SwipePathVariation$ MODULE$ = null;

    static {
        new SwipePathVariation$();
    }

    public SwipePathVariation apply(String text, double similarity) {
        return new SwipePathVariation(text, similarity);
    }

    /**
     * The generic two-argument form casts the first argument to String and unboxes the second to a
     * double before delegating.
     */
    public Object apply(Object v1, Object v2) {
        return this.apply((String) v1, BoxesRunTime.unboxToDouble(v2));
    }

    public final String toString() {
        return "SwipePathVariation";
    }

    private SwipePathVariation$() {
        MODULE$ = this;
    }
}
