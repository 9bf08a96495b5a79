/*
 * Maps incoming suggestions, a requested count and a prediction context to a new suggestion
 * sequence.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

public interface IPredictionsGenerator {
    IndexedSeq generate(IndexedSeq suggestions0, int numOfSuggestions, PredictionContext predictionContext);
}
