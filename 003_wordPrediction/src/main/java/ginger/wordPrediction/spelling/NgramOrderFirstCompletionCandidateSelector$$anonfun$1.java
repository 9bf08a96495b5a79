/*
 * Identity function over candidates; the outer selector passed to the constructor is ignored, so
 * the function holds no state.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class NgramOrderFirstCompletionCandidateSelector$$anonfun$1 extends AbstractFunction1 implements Serializable {

    public NgramOrderFirstCompletionCandidateSelector$$anonfun$1(NgramOrderFirstCompletionCandidateSelector outer) {
    }

    public final ReplacementCandidate apply(ReplacementCandidate c) {
        return c;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
