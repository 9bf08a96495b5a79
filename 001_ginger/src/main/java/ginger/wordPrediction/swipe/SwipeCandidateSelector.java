package ginger.wordPrediction.swipe;

import scala.c.ah;
import scala.collection.ap;

public class SwipeCandidateSelector implements ISwipeCandidateSelector {

	/**
	 * Reversed so the best-scoring candidates sort first.
	 */
	private final ah ordering = new SwipeCandidateOrdering().reverse();

	@Override
	public ap getTopCandidates(ap candidates, int maxSize) {
		return candidates.j_().b(ordering()).d(maxSize).toIndexedSeq();
	}

	public ah ordering() {
		return ordering;
	}
}
