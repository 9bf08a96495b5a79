/*
 * Partition predicate for MergeOriginalsAndNonOriginalsCompletionCandidateSelector: a candidate
 * counts as an original only when its similarity is exactly 1.0, so 0.9999 goes with the
 * non-originals.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1 extends AbstractFunction1 implements Serializable{

	public MergeOriginalsAndNonOriginalsCompletionCandidateSelector$$anonfun$1(MergeOriginalsAndNonOriginalsCompletionCandidateSelector $outer) {
	   }

	   @Override
	   public final Object apply(Object v1) {
	      return BoxesRunTime.boxToBoolean(apply((ReplacementCandidate) v1));
	   }

	   public final boolean apply(ReplacementCandidate candidate) {
	      return candidate.similarity() == 1.0D;
	   }
}
