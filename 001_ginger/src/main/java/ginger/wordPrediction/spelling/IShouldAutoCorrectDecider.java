/*
 * Decides whether to auto-correct from a quick fix, an optional correction and the full text.
 */
package ginger.wordPrediction.spelling;

import scala.Option;

public interface IShouldAutoCorrectDecider {
    public abstract boolean shouldAutoCorrect(final ReplacementCandidate quickFixOpt, final Option correctionOpt, final String fullText);
}
