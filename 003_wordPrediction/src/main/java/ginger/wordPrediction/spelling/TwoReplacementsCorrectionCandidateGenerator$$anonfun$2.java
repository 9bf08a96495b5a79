package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Filter that keeps only non-null candidates.
 */
public final class TwoReplacementsCorrectionCandidateGenerator$$anonfun$2 extends g implements df {
    public TwoReplacementsCorrectionCandidateGenerator$$anonfun$2(TwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator) {
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((ReplacementCandidate) v1));
    }

    /**
     * Rejects the null results returned for variations with no suggestion.
     */
    public final boolean apply(ReplacementCandidate o) {
        return o != null;
    }
}
