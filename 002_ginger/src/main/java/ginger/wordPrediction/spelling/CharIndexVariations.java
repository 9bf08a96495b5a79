package ginger.wordPrediction.spelling;

import scala.collection.ba;
import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Produces the variations for one character index, for use in flatMap.
 */
public final class CharIndexVariations extends g implements dd {
    private final LetterVariationsSupplier outer;

    public final ba apply(int i) {
        return outer.getOuter().getVariationsForCharIndex(outer.prefix, i);
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.e(v1));
    }

    public CharIndexVariations(LetterVariationsSupplier outer) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
