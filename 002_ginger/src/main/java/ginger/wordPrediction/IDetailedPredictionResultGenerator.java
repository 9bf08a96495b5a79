/*
 * Builds a prediction result from a sentence, has a swipe variant, and exposes the personal
 * vocabulary as JSON.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.swipe.ISwipeInfo;

public interface IDetailedPredictionResultGenerator {
    DetailedPredictionResult getDetailedPredictionResult(String sentence);

    DetailedPredictionResult getSwipeDetailedPredictionResult(String sentence, ISwipeInfo swipeInfo);

    String getPersonalVocabJson();
}
