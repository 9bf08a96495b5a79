package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;

public final class MultipleReplacementCandidateGenerator$$anonfun$1 extends g implements df {

    public MultipleReplacementCandidateGenerator$$anonfun$1(MultipleReplacementCandidateGenerator outer) {
    }

    /**
     * Sort key for the by-text ordering; candidates with equal text are treated as duplicates.
     */
    public final CharSequence apply(ReplacementCandidate v) {
        return v.text();
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
