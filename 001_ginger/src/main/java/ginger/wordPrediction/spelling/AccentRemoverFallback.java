package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.b_2;
import scala.e.u;

public final class AccentRemoverFallback extends b_2 implements df {
    private final char c$1;

    /**
     * Yields the captured char so an unmapped character stays as it is in the output.
     */
    public final char applyAsChar() {
        return apply$mcC$sp();
    }

    @Override
    public final Object apply() {
        return u.a(this.applyAsChar());
    }

    public AccentRemoverFallback(AccentRemover $outer, char c$1) {
        super();
        this.c$1 = c$1;
    }

    @Override
    public char apply$mcC$sp() {
        return this.c$1;
    }
}
