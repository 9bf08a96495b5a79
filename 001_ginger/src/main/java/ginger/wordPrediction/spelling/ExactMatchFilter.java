/*
 * Predicate that splits replacement candidates: a candidate counts as an exact match only when its
 * similarity is exactly 1.0, so 0.999 falls on the other side. The Object overload casts its
 * argument and boxes the result for Scala collection calls such as partition.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ExactMatchFilter extends AbstractFunction1
    implements Serializable {

    public ExactMatchFilter(MergeOriginalsAndNonOriginalsCompletionCandidateSelector
                                selector) { }

    @Override
    public final Object apply(Object cand) {
        return BoxesRunTime.boxToBoolean(apply((ReplacementCandidate) cand));
    }

    public final boolean apply(ReplacementCandidate cand) {
        return (cand.similarity() == 1.0D);
    }
}
