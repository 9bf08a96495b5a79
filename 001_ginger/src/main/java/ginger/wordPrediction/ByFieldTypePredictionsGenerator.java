package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;
import scala.collection.c.bg;

/**
 * Delegates to the generator registered for the context's field type.
 */
public class ByFieldTypePredictionsGenerator implements IPredictionsGenerator {
    private final bg fieldTypeToPredictionGenerator;

    public ByFieldTypePredictionsGenerator(bg fieldTypeToPredictionGenerator) {
        this.fieldTypeToPredictionGenerator = fieldTypeToPredictionGenerator;
        IPredictionsGenerator$class.$init$(this);
    }

    @Override
    public ap generate(ap bufferTokens, int numOfSuggestions, PredictionContext predictionContext) {
        // The map must hold an entry for every field type that can arrive, since a missing key
        // fails at apply instead of falling back.
        return ((IPredictionsGenerator) this.fieldTypeToPredictionGenerator.apply(predictionContext.fieldType())).generate(bufferTokens, numOfSuggestions, predictionContext);
    }
}
