/*
 * Identity function over ReplacementCandidate that NgramOrderFirstCompletionCandidateSelector
 * passes together with its candidate ordering. The candidates themselves therefore act as the key;
 * the constructor ignores its outer argument.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CandidateIdentityFunction extends AbstractFunction1 implements Serializable {

    public final ReplacementCandidate apply(ReplacementCandidate c) {
        return c;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }

    public CandidateIdentityFunction(NgramOrderFirstCompletionCandidateSelector $outer) {
    }
}
