package ginger.wordPrediction;

import scala.dd;
import scala.e.g;

public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$2 extends g implements dd {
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
