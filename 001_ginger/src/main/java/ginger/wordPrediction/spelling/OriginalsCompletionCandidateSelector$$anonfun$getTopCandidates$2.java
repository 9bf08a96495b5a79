package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

public final class OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$2 extends g implements dd {
    public OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$2(OriginalsCompletionCandidateSelector outer) {}

    /**
     * Groups candidates by their exact text, so case and accent differences keep candidates apart.
     */
    public final CharSequence apply(ReplacementCandidate c) {
        return c.text();
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
