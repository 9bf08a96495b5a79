package ginger.wordPrediction;

import d.a.a.a.b_2;

import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * Predicate over a suggestion's text with a single space as the second argument.
 */
public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1 extends g implements dd {
    public BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1(BacktrackingSuggestionGenerator $outer) {}

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((DetailedSuggestion) v1));
    }

    public final boolean apply(DetailedSuggestion s) {
        return b_2.a(s.text(), " ");
    }
}
