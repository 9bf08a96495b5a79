/*
 * Contract for building prediction results from typed text, or from text plus a swipe, and for
 * exporting the personal vocabulary as JSON; one implementation here wraps the other.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.swipe.ISwipeInfo;

public interface IDetailedPredictionResultGenerator {
    DetailedPredictionResult getDetailedPredictionResult(String wholeText, int numSuggestions, PredictionContext predictionContext);
    DetailedPredictionResult getSwipeDetailedPredictionResult(String wholeText0, ISwipeInfo swipeInfo, int numSuggestions, PredictionContext predictionContext);


    String getPersonalVocabJson();
}
