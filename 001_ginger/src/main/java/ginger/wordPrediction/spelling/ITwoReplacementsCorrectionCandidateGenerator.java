package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.collection.ba;

public interface ITwoReplacementsCorrectionCandidateGenerator {
    /**
     * Produces corrections needing two replacements for the token.
     */
    public abstract ba generate(final Token token, final ap contactNames);
}
