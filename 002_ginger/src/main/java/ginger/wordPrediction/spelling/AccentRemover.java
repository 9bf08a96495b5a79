/*
 * Maps one char back through accentToOriginal; a char with no entry comes back unchanged through
 * OriginalCharSupplier. Accents.removeAccents applies it to every char of a word, so 'É' becomes
 * 'E' when the table holds that entry.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentRemover extends AbstractFunction1 implements Serializable {
    private final Accents outer;

    public final char apply(char c) {
        return BoxesRunTime.unboxToChar(outer.accentToOriginal().getOrElse(BoxesRunTime.boxToCharacter(c), new OriginalCharSupplier(this, c)));
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToCharacter(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public AccentRemover(Accents outer) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
