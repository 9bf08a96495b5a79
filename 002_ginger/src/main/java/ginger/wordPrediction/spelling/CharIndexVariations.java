/*
 * Maps one insertion index to the variations for that index by calling getVariationsForCharIndex
 * with the prefix held by its LetterVariationsSupplier. The supplier flatMaps its index range
 * through it, so the results for every index form one sequence.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CharIndexVariations extends AbstractFunction1 implements Serializable {
    private final LetterVariationsSupplier outer;

    public final Iterable apply(int i) {
        return outer.getOuter().getVariationsForCharIndex(outer.prefix, i);
    }

    @Override
    public final Object apply(Object v1) {
        return apply(BoxesRunTime.unboxToInt(v1));
    }

    public CharIndexVariations(LetterVariationsSupplier outer) {
        if (outer == null) {
            throw null;
        } else {
            this.outer = outer;
        }
    }
}
