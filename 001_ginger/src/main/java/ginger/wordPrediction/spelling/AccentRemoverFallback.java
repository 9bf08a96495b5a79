/*
 * Supplies the default for AccentRemover's lookup: it holds the character being mapped and returns
 * it unchanged, so characters absent from the table pass through. applyAsChar and the boxing apply
 * both go through apply$mcC$sp.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction0$mcC$sp;
import scala.runtime.BoxesRunTime;

public final class AccentRemoverFallback extends AbstractFunction0$mcC$sp implements Serializable {
    private final char c$1;

    public final char applyAsChar() {
        return apply$mcC$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToCharacter(this.applyAsChar());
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
