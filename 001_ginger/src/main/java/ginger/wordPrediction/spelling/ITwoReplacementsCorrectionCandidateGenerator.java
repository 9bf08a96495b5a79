/*
 * Produces correction candidates for a token from contact names; CorrectionCandidateGenerator
 * appends them after existing corrections.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.collection.Iterable;

public interface ITwoReplacementsCorrectionCandidateGenerator {
    public abstract Iterable generate(final Token token, final IndexedSeq contactNames);
}
