/*
 * Timed task built by MultiplePrefixVariationsCreator.getVariations. It holds the prefix and
 * first-in-sentence flag that CreatorVariationsFunction reads, and when applied it flatMaps the
 * outer creator sequence through that function.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.SeqView;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class PrefixVariationsTask extends AbstractFunction0 implements Serializable {
    private final MultiplePrefixVariationsCreator $outer;
    public final Token prefix;
    public final boolean isFirstInSentence;

    @Override
    public final Iterable apply() {
        // Calling view() first makes the flatMap lazy, so each creator runs when the result is
        // traversed, not inside the timed call.
        return (Iterable) this.$outer.creators.view().flatMap(new CreatorVariationsFunction(this), SeqView.a.a());
    }

    public PrefixVariationsTask(MultiplePrefixVariationsCreator $outer, Token prefix, boolean isFirstInSentence) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.prefix = prefix;
            this.isFirstInSentence = isFirstInSentence;
        }
    }
}
