package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Key for removing duplicates: candidates with the same text count as one.
 */
public final class CandidateTextFunction extends g implements dd {
    public final CharSequence apply(ReplacementCandidate c) {
        return c.text();
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }

    public CandidateTextFunction(NgramOrderFirstCompletionCandidateSelector $outer) {
    }
}
