/*
 * Produces typed and swipe suggestions from a tokenized sentence and records sentences in the
 * personal vocabulary. DetailedPredictionResultGenerator calls updatePersonalVocab first, and the
 * $default$4 method supplies a missing swipe context.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;

public interface ISuggestionGenerator {
    IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedSentence, int numSuggestions, PredictionContext predictionContext);
    IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence tokenizedSentence, ISwipeInfo swipeInfo, int numOfSuggestions, PredictionContext predictionContext);
    void updatePersonalVocab(TokenizedSentence tokenizedSentence);

    PredictionContext getSwipeDetailedSuggestions$default$4();
}
