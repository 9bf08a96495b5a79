package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class AccentRemover extends g implements df {
    private final Accents $outer;

    /**
     * Looks the char up as accented; on a miss the fallback returns it unchanged.
     */
    public final char apply(char c) {
        return u.b(this.$outer.accentToOriginal().a(u.a(c), new AccentRemoverFallback(this, c)));
    }

    @Override
    public final Object apply(Object o) {
        return u.a(apply(u.b(o)));
    }

    public AccentRemover(Accents $outer) {
        super();

        this.$outer = $outer;

    }
}
