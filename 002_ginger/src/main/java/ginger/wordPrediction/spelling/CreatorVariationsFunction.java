/*
 * Applies one IPrefixVariationsCreator to the prefix and first-in-sentence flag held by its
 * enclosing PrefixVariationsTask, so that task's flatMap can concatenate the variations of every
 * creator. A null task causes a NullPointerException at construction.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CreatorVariationsFunction extends AbstractFunction1 implements Serializable {
    private final PrefixVariationsTask $outer;

    @Override
    public final Object apply(Object v1) {
        return apply((IPrefixVariationsCreator) v1);
    }

    public final Iterable apply(IPrefixVariationsCreator creator) {
        return creator.getVariations(this.$outer.prefix, this.$outer.isFirstInSentence);
    }

    public CreatorVariationsFunction(PrefixVariationsTask $outer) {

        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
        }
    }
}
