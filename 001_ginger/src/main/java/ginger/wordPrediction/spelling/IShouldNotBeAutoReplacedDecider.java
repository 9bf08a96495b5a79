/*
 * Per-token veto on auto-replacement; a true answer makes the combined generator skip corrections.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

public interface IShouldNotBeAutoReplacedDecider {
    public abstract boolean shouldNotBeAR(final Token token);
}
