package ginger.wordPrediction.spelling;

import scala.bw;

public interface IShouldAutoCorrectDecider {
    /**
     * Decides auto-correction from a quick fix and optional correction.
     */
    public abstract boolean shouldAutoCorrect(final ReplacementCandidate quickFixOpt, final bw correctionOpt, final String fullText);
}
