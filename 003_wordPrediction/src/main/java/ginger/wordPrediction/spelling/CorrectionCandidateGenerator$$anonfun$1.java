package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;
import scala.o;

public final class CorrectionCandidateGenerator$$anonfun$1 extends g implements df{

    public CorrectionCandidateGenerator$$anonfun$1(CorrectionCandidateGenerator outer) {}

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((ReplacementCandidate) v1));
    }

    /**
     * A null-safe equality test: two nulls also count as a match.
     */
    public final boolean apply(ReplacementCandidate candidate) {
        o replacementType = candidate.suggestionCandidate().replacementType();
        o correction = ReplacementType$.MODULE$.Correction();
        if(replacementType == null) {
            if(correction == null) {
                return true;
            }
        } else if(replacementType.equals(correction)) {
            return true;
        }

        return false;
    }
}
