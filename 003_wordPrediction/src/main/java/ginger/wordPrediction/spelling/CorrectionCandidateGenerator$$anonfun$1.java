/*
 * Predicate that keeps only replacement candidates whose suggestion's replacement type is the
 * Correction value.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class CorrectionCandidateGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable{

    public CorrectionCandidateGenerator$$anonfun$1(CorrectionCandidateGenerator outer) {}

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((ReplacementCandidate) v1));
    }

    public final boolean apply(ReplacementCandidate candidate) {
        Value replacementType = candidate.suggestionCandidate().replacementType();
        Value correction = ReplacementType$.MODULE$.Correction();
        // Null-aware equality: a null type matches only when Correction is null too; otherwise
        // equals decides, and any other type returns false.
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
