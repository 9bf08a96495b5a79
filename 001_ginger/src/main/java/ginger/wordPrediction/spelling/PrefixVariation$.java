package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton companion. MODULE$ is assigned in the constructor, and the static initializer runs
 * that constructor on class load.
 */
public final class PrefixVariation$ extends l implements df {
    public static PrefixVariation$ MODULE$ = null;

    static {
        new PrefixVariation$();
    }

    private PrefixVariation$() {
        MODULE$ = this;
    }

    public PrefixVariation apply(String prefix, double similarity) {
        return new PrefixVariation(prefix, similarity);
    }

    /**
     * Generic two-argument entry point that casts the prefix and unboxes the similarity. A
     * non-String prefix throws ClassCastException.
     */
    public Object apply(Object prefix, Object similarity) {
        return apply((String) prefix, u.h(similarity));
    }

    public final String toString() {
        return "PrefixVariation";
    }
}
