package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;

public interface IPredictionsGenerator {
    /**
     * Takes existing suggestions and returns a new suggestion collection.
     */
    ap generate(ap suggestions0, int numOfSuggestions, PredictionContext predictionContext);
}
