/*
 * Function1 that maps a DetailedSuggestion to its text, used by
 * BacktrackingSuggestionGenerator.getDetailedSuggestions to return plain texts instead of detailed
 * suggestions.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestions$1 extends AbstractFunction1 implements Serializable {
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
