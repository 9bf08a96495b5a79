package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ba;
import scala.collection.ev;
import scala.dd;
import scala.e.a_2;

/**
 * Deferred body of getVariations, run under the timer; it keeps the prefix and flag so each
 * creator gets the same arguments.
 */
public final class PrefixVariationsTask extends a_2 implements dd {
    private final MultiplePrefixVariationsCreator $outer;
    public final Token prefix;
    public final boolean isFirstInSentence;

    @Override
    public final ba apply() {
        // Concatenates every creator's variations in creator order; duplicates across creators are
        // kept, not merged.
        return (ba) this.$outer.creators.j_().flatMap(new CreatorVariationsFunction(this), ev.a.a());
    }

    public PrefixVariationsTask(MultiplePrefixVariationsCreator $outer, Token prefix, boolean isFirstInSentence) {
        if ($outer == null) {
            // Construction without an enclosing creator is refused.
            throw null;
        } else {
            this.$outer = $outer;
            this.prefix = prefix;
            this.isFirstInSentence = isFirstInSentence;
        }
    }
}
