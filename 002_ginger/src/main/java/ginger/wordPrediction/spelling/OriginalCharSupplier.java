/*
 * Fallback for AccentRemover's table lookup that yields the char being looked up, so chars with no
 * accent entry pass through unchanged. apply boxes the specialized char result for generic
 * callers.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction0$mcC$sp;
import scala.runtime.BoxesRunTime;

public final class OriginalCharSupplier extends AbstractFunction0$mcC$sp implements Serializable {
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
        return BoxesRunTime.boxToCharacter(this.applyChar());
    }

    public OriginalCharSupplier(AccentRemover outer, char c) {
        this.c = c;
    }
}
