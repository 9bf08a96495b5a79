package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Key extractor for byTextOrdering; the generator argument is not used.
 */
public final class CandidateTextFunction extends g implements dd {
  public CandidateTextFunction(MultipleReplacementCandidateGenerator generator) {
  }

  public final CharSequence apply(ReplacementCandidate v) {
    return v.text();
  }

  @Override
  public final Object apply(Object v1) {
    return apply((ReplacementCandidate) v1);
  }
}
