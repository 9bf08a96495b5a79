package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Key function for topK; the selector argument is not used.
 */
public final class IdentityCandidateFunction extends g implements dd {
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
