package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;

public interface IReplacementCandidateGenerator {
    /**
     * Generates candidates for a prefix; numOfResults bounds each underlying lookup.
     */
    public abstract ap generate(final Token prefix, final ap contacts, final int numOfResults, final PredictionContext context);
}
