/*
 * Function1 that hands each DetailedSuggestion to the outer generator's setIsBacktracking and
 * returns the copy that method makes; it holds the outer instance because that method lives there.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$2 extends AbstractFunction1 implements Serializable {
    private final BacktrackingSuggestionGenerator $outer;

    public BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$2(BacktrackingSuggestionGenerator $outer) {
        this.$outer = $outer;
    }

    public final DetailedSuggestion apply(DetailedSuggestion s) {
        return this.$outer.ginger$wordPrediction$BacktrackingSuggestionGenerator$$setIsBacktracking(s);
    }

    @Override
    public final Object apply(Object v1) {
        return apply((DetailedSuggestion) v1);
    }
}
