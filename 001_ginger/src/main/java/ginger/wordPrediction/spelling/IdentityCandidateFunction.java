/*
 * Returns its candidate argument unchanged as a function object; the selector given to the
 * constructor is ignored.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class IdentityCandidateFunction extends AbstractFunction1 implements Serializable {
  public IdentityCandidateFunction(NgramOrderFirstCompletionCandidateSelector selector) {
  }

  public final ReplacementCandidate apply(ReplacementCandidate c) {
    return c;
  }

  @Override
  public final Object apply(Object v1) {
    return apply((ReplacementCandidate) v1);
  }
}
