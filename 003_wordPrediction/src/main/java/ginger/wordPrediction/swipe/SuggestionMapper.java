/*
 * Converts a SwipeCandidate into a DetailedSuggestion for the result of getSwipeSuggestions. Only
 * the word, the n-gram order and the frequency come from the candidate.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionMapper extends AbstractFunction1 implements Serializable {
    public final DetailedSuggestion apply(final SwipeCandidate candidate) {
        // The candidate supplies the first three constructor arguments. Arguments four through
        // ten, seven in all, take DetailedSuggestion's companion default values.
        return new DetailedSuggestion(candidate.word(), candidate.ngramOrder(), candidate.frequency(), DetailedSuggestion$.MODULE$.apply$default$4(), DetailedSuggestion$.MODULE$.apply$default$5(), DetailedSuggestion$.MODULE$.apply$default$6(), DetailedSuggestion$.MODULE$.apply$default$7(), DetailedSuggestion$.MODULE$.apply$default$8(), DetailedSuggestion$.MODULE$.apply$default$9(), DetailedSuggestion$.MODULE$.apply$default$10());
    }

    @Override
    public final Object apply(final Object candidate) {
        return apply((SwipeCandidate) candidate);
    }

    public SuggestionMapper(final SwipeSuggestionGenerator $outer) {
    }
}
