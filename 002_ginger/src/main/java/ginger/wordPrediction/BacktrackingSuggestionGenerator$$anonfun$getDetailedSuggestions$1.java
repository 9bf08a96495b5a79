package ginger.wordPrediction;

import scala.dd;
import scala.e.g;

public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestions$1 extends g implements dd {
    public BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestions$1(BacktrackingSuggestionGenerator $outer) {
    }

    public final CharSequence apply(DetailedSuggestion s) {
        return s.text();
    }

    @Override
    public final Object apply(Object v1) {
        return apply((DetailedSuggestion) v1);
    }
}
