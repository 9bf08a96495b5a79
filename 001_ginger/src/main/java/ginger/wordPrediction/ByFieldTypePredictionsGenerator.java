/*
 * Sends each prediction request to the generator mapped to the context's field type and passes
 * every argument through unchanged.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Map;

public class ByFieldTypePredictionsGenerator implements IPredictionsGenerator {
    private final Map fieldTypeToPredictionGenerator;

    public ByFieldTypePredictionsGenerator(Map fieldTypeToPredictionGenerator) {
        this.fieldTypeToPredictionGenerator = fieldTypeToPredictionGenerator;
        IPredictionsGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(IndexedSeq bufferTokens, int numOfSuggestions, PredictionContext predictionContext) {
        // Scala Map.apply throws NoSuchElementException for a missing key, so every field type
        // that can reach here needs an entry in the map.
        return ((IPredictionsGenerator) this.fieldTypeToPredictionGenerator.apply(predictionContext.fieldType())).generate(bufferTokens, numOfSuggestions, predictionContext);
    }
}
