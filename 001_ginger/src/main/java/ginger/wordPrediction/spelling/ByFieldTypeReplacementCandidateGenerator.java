package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;
import scala.collection.c.bg;

public class ByFieldTypeReplacementCandidateGenerator implements IReplacementCandidateGenerator {
    private final bg fieldTypeToGenerator;

    public ByFieldTypeReplacementCandidateGenerator(bg fieldTypeToGenerator) {
        this.fieldTypeToGenerator = fieldTypeToGenerator;
        IReplacementCandidateGenerator$class.$init$(this);
    }

    @Override
    public ap generate(Token token, ap contextTokens, int numOfResults,
                       PredictionContext predictionContext) {
        // The map must contain the current field type; how a missing key is handled depends on the
        // map's apply.
        IReplacementCandidateGenerator handler = (IReplacementCandidateGenerator) this.fieldTypeToGenerator.apply(predictionContext.fieldType());
        return handler.generate(token, contextTokens, numOfResults, predictionContext);
    }
}
