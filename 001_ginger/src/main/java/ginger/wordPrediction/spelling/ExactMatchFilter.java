package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Predicate for the partition: true only when similarity equals exactly 1.0, so 0.999 counts as
 * non-original.
 */
public final class ExactMatchFilter extends g
    implements df {

    public ExactMatchFilter(MergeOriginalsAndNonOriginalsCompletionCandidateSelector
                                selector) { }

    @Override
    public final Object apply(Object cand) {
        return u.a(apply((ReplacementCandidate) cand));
    }

    public final boolean apply(ReplacementCandidate cand) {
        return (cand.similarity() == 1.0D);
    }
}
