/*
 * Contract for producing completions and corrections for one token as a CandidateGeneratorResult,
 * given contacts, a result count and the prediction context.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

public interface ICompletionAndCorrectionCandidateGenerator {
    public abstract CandidateGeneratorResult generate(final Token token, final IndexedSeq contacts,
                                   final int numOfResults, final PredictionContext context);
}
