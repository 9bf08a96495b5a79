/*
 * Keeps the best maxSize candidates by sorting with the reversed SwipeCandidateOrdering, so the
 * highest-scoring candidate comes first.
 */
package ginger.wordPrediction.swipe;

import scala.math.Ordering;
import scala.collection.IndexedSeq;

public class SwipeCandidateSelector implements ISwipeCandidateSelector {

	private final Ordering ordering = new SwipeCandidateOrdering().reverse();

	@Override
	public IndexedSeq getTopCandidates(IndexedSeq candidates, int maxSize) {
		return candidates.view().sorted(ordering()).take(maxSize).toIndexedSeq();
	}

	public Ordering ordering() {
		return ordering;
	}
}
