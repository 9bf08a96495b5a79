/*
 * Maps one character through the accent-to-original table in Accents and returns the character
 * itself when it has no entry; Accents.removeAccents applies it to each character of a string.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentRemover extends AbstractFunction1 implements Serializable {
    private final Accents $outer;

    public final char apply(char c) {
        // The fallback is applied only on a miss, so with 'é'→'e' loaded, 'é' gives 'e' and 'x'
        // gives 'x'.
        return BoxesRunTime.unboxToChar(this.$outer.accentToOriginal().getOrElse(BoxesRunTime.boxToCharacter(c), new AccentRemoverFallback(this, c)));
    }

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToCharacter(apply(BoxesRunTime.unboxToChar(o)));
    }

    public AccentRemover(Accents $outer) {
        super();

        this.$outer = $outer;

    }
}
