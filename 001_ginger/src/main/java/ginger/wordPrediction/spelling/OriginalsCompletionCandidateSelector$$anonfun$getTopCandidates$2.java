/*
 * Projects a replacement candidate to its text, wrapped as a Scala one-argument function for
 * OriginalsCompletionCandidateSelector.getTopCandidates.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$2 extends AbstractFunction1 implements Serializable {
    public OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$2(OriginalsCompletionCandidateSelector outer) {}

    public final CharSequence apply(ReplacementCandidate c) {
        return c.text();
    }

    /**
     * Casts the untyped argument, so a non-ReplacementCandidate input throws ClassCastException.
     */
    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
