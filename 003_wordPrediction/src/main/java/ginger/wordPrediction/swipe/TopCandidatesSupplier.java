/*
 * Defers top-candidate selection by capturing the candidates and the result limit, then calling
 * the SwipeSuggestionGenerator's public selector when apply runs. getSwipeSuggestions hands it to
 * x.a.a.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class TopCandidatesSupplier extends AbstractFunction0 implements Serializable {
    private final SwipeSuggestionGenerator $outer;

    /**
     * The caller's maxNumOfResults, passed unchanged to the selector.
     */
    private final int maxNumOfResults$1;
    private final IndexedSeq candidates$1;

    /**
     * Each call runs the selection again on the same captured candidates. No result is cached.
     */
    @Override
    public final IndexedSeq apply() {
        return this.$outer.selector.getTopCandidates(this.candidates$1, this.maxNumOfResults$1);
    }

    /**
     * A null generator raises a NullPointerException through throw null. The candidates and the
     * limit are not checked.
     */
    public TopCandidatesSupplier(SwipeSuggestionGenerator $outer, int maxNumOfResults$1, IndexedSeq candidates$1) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.maxNumOfResults$1 = maxNumOfResults$1;
            this.candidates$1 = candidates$1;
        }
    }
}
