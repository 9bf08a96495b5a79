package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ap;

public interface ICorrectionCandidateGenerator {
    /**
     * Builds corrections from the full completion list, not a truncated one.
     */
    public abstract ap generate(final Token originalToken, final ap contacts, final ap fullCompletionsAndQuickFixes);
}
