/*
 * Singleton factory for PrefixVariation, also usable as a two-argument function.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class PrefixVariation$ extends AbstractFunction2 implements Serializable {
    public static PrefixVariation$ MODULE$ = null;

    static {
        // Class initialisation builds the single instance, and the constructor publishes it
        // through MODULE$.
        new PrefixVariation$();
    }

    private PrefixVariation$() {
        MODULE$ = this;
    }

    public PrefixVariation apply(String prefix, double similarity) {
        return new PrefixVariation(prefix, similarity);
    }

    /**
     * Generic entry point: the second argument is unboxed to a double before construction.
     */
    public Object apply(Object prefix, Object similarity) {
        return apply((String) prefix, BoxesRunTime.unboxToDouble(similarity));
    }

    public final String toString() {
        return "PrefixVariation";
    }
}
