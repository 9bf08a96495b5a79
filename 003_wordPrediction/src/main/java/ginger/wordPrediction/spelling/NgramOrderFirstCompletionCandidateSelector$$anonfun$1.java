package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class NgramOrderFirstCompletionCandidateSelector$$anonfun$1 extends g implements df {

    public NgramOrderFirstCompletionCandidateSelector$$anonfun$1(NgramOrderFirstCompletionCandidateSelector outer) {
    }

    /**
     * Identity mapping, returning each candidate as is.
     */
    public final ReplacementCandidate apply(ReplacementCandidate c) {
        return c;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
