/*
 * Contract for generating replacement candidates for a typed prefix, given contacts, a result
 * count and the prediction context.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

public interface IReplacementCandidateGenerator {
    public abstract IndexedSeq generate(final Token prefix, final IndexedSeq contacts, final int numOfResults, final PredictionContext context);
}
