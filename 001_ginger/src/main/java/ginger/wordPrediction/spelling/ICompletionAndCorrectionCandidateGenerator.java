package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.ap;

public interface ICompletionAndCorrectionCandidateGenerator {
    /**
     * Returns completions and corrections together with the auto-replace veto flag.
     */
    public abstract CandidateGeneratorResult generate(final Token token, final ap contacts,
                                   final int numOfResults, final PredictionContext context);
}
