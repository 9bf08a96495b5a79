package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton companion; MODULE$ is set by the constructor, which runs from the static initializer.
 */
public final class SwipePathVariation$ extends l implements df {
    public static SwipePathVariation$ MODULE$ = null;

    static {
        new SwipePathVariation$();
    }

    public SwipePathVariation apply(String text, double similarity) {
        return new SwipePathVariation(text, similarity);
    }

    public Object apply(Object v1, Object v2) {
        // Unboxes the second argument to a double before building the variation.
        return this.apply((String) v1, u.h(v2));
    }

    public final String toString() {
        return "SwipePathVariation";
    }

    private SwipePathVariation$() {
        MODULE$ = this;
    }
}
