package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1 extends g implements df{

	public MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1(MergeOriginalsAndNonOriginalsCompletionCandidateSelector $outer) {
	   }

	   @Override
	   public final Object apply(Object v1) {
	      return u.a(apply((ReplacementCandidate) v1));
	   }

	   public final boolean apply(ReplacementCandidate candidate) {
	      // This uses exact double equality, so 0.9999 counts as non-original.
	      return candidate.similarity() == 1.0D;
	   }
}
