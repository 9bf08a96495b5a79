/*
 * Maps a ReplacementCandidate to its text. NgramOrderFirstCompletionCandidateSelector uses it to
 * turn ranked candidates into the strings it returns; the outer constructor argument is not kept.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CandidateTextFunction extends AbstractFunction1 implements Serializable {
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
