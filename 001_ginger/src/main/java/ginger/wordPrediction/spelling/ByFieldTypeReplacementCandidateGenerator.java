/*
 * Routes each request to the replacement candidate generator registered for the prediction
 * context's field type and returns that generator's result unchanged.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Map;

public class ByFieldTypeReplacementCandidateGenerator implements IReplacementCandidateGenerator {
    private final Map fieldTypeToGenerator;

    public ByFieldTypeReplacementCandidateGenerator(Map fieldTypeToGenerator) {
        this.fieldTypeToGenerator = fieldTypeToGenerator;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    @Override
    public IndexedSeq generate(Token token, IndexedSeq contextTokens, int numOfResults,
                       PredictionContext predictionContext) {
        // Scala Map.apply throws NoSuchElementException when the field type has no entry, so the
        // map must cover every field type that callers can send.
        IReplacementCandidateGenerator handler = (IReplacementCandidateGenerator) this.fieldTypeToGenerator.apply(predictionContext.fieldType());
        return handler.generate(token, contextTokens, numOfResults, predictionContext);
    }
}
