package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.df;
import scala.e.l;

/**
 * Companion object holding the single shared instance in MODULE$, which the static block sets when
 * the class loads.
 */
public final class LetterAlternatives$ extends l implements df {
    public static LetterAlternatives$ MODULE$ = null;

    static {
        new LetterAlternatives$();
    }

    private LetterAlternatives$() {
        MODULE$ = this;
    }

    public LetterAlternatives apply(bz originalAndHighQuality, bz other) {
        return new LetterAlternatives(originalAndHighQuality, other);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply((bz) v1, (bz) v2);
    }

    public final String toString() {
        return "LetterAlternatives";
    }
}
