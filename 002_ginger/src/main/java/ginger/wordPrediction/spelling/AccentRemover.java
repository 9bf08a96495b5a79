package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Maps one character to its original, or returns it unchanged when it has no entry.
 */
public final class AccentRemover extends g implements dd {
    private final Accents outer;

    public final char apply(char c) {
        return u.b(outer.accentToOriginal().a(u.a(c), new OriginalCharSupplier(this, c)));
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply(u.b(v1)));
    }

    public AccentRemover(Accents outer) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
