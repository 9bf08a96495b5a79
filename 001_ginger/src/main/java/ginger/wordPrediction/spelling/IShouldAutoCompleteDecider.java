package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ap;

public interface IShouldAutoCompleteDecider {
    /**
     * Decides whether to auto-complete, given candidates and perfect match.
     */
    public abstract boolean shouldAutoComplete(final ap first, final Token perfectMatch, final int maxResults);
}
