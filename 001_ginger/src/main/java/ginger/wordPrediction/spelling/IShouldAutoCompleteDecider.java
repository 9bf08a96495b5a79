/*
 * Decides whether to auto-complete, given a candidate sequence, a perfect-match token and a result
 * limit.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;

public interface IShouldAutoCompleteDecider {
    public abstract boolean shouldAutoComplete(final IndexedSeq first, final Token perfectMatch, final int maxResults);
}
