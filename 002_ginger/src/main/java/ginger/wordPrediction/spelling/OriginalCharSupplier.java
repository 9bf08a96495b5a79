package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.b_2;
import scala.e.u;

/**
 * Fallback for a map lookup miss, giving back the character that was looked up.
 */
public final class OriginalCharSupplier extends b_2 implements dd {
    private final char c;

    public final char applyChar() {
        return this.apply$mcC$sp();
    }

    @Override
    public char apply$mcC$sp() {
        return this.c;
    }

    @Override
    public final Object apply() {
        return u.a(this.applyChar());
    }

    public OriginalCharSupplier(AccentRemover outer, char c) {
        this.c = c;
    }
}
