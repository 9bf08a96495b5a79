/*
 * Predicate that keeps only non-null correction candidates; it runs after the mapping step, which
 * yields null for variations without a suggestion.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TwoReplacementsCorrectionCandidateGenerator$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public TwoReplacementsCorrectionCandidateGenerator$$anonfun$2(TwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator) {
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply((ReplacementCandidate) v1));
    }

    public final boolean apply(ReplacementCandidate o) {
        // Plain reference check, so any non-null candidate passes whatever its content.
        return o != null;
    }
}
