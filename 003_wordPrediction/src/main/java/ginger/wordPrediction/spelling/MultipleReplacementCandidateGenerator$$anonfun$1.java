/*
 * Extracts a candidate's text so that MultipleReplacementCandidateGenerator can build its by-text
 * ordering; the outer instance passed to the constructor is not kept.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class MultipleReplacementCandidateGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {

    public MultipleReplacementCandidateGenerator$$anonfun$1(MultipleReplacementCandidateGenerator outer) {
    }

    public final CharSequence apply(ReplacementCandidate v) {
        return v.text();
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
