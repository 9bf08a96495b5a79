/*
 * Maps a replacement candidate to its text as a function object; the generator given to the
 * constructor is not stored.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CandidateTextFunction extends AbstractFunction1 implements Serializable {
  public CandidateTextFunction(MultipleReplacementCandidateGenerator generator) {
  }

  public final CharSequence apply(ReplacementCandidate candidate) {
    return candidate.text();
  }

  @Override
  public final Object apply(Object v1) {
    return apply((ReplacementCandidate) v1);
  }
}
