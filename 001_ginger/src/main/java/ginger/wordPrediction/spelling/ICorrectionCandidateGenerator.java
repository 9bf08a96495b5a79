/*
 * Contract for deriving correction candidates for a token from contacts and the already generated
 * full completion list.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;

public interface ICorrectionCandidateGenerator {
    public abstract IndexedSeq generate(final Token originalToken, final IndexedSeq contacts, final IndexedSeq fullCompletionsAndQuickFixes);
}
