/*
 * Predicate used on backtracked rounds: keeps a DetailedSuggestion only when its text contains a
 * space, per StringUtils.contains, which gives false for null text rather than throwing.
 */
package ginger.wordPrediction;

import org.apache.commons.lang3.StringUtils;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1 extends AbstractFunction1 implements Serializable {
    public BacktrackingSuggestionGenerator$$anonfun$getDetailedSuggestionsRecursive$1(BacktrackingSuggestionGenerator $outer) {
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((DetailedSuggestion) v1));
    }

    public final boolean apply(DetailedSuggestion s) {
        return StringUtils.contains(s.text(), " ");
    }
}
