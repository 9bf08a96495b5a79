package ginger.wordPrediction.spelling;

import scala.collection.d.fb;
import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Replaces one fixed position of a shared builder with each accent character in turn.
 */
public final class CharReplacer extends g implements dd {
    private final int index$1;
    private final fb sb$1;

    public CharReplacer(WordAccenter $outer, int i, fb sb) {
        super();
        this.index$1 = i;
        this.sb$1 = sb;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.b(v1));
    }

    /**
     * The builder is reused across calls, so each result is a snapshot taken right after this
     * write.
     */
    public final String apply(char accentChar) {
        this.sb$1.b(this.index$1, accentChar);
        return this.sb$1.v();
    }
}
