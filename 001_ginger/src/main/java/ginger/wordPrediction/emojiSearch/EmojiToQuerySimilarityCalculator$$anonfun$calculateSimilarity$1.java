package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Pulls out the similarity of a match so the matches can be summed.
 */
public final class EmojiToQuerySimilarityCalculator$$anonfun$calculateSimilarity$1 extends g implements df {

	public EmojiToQuerySimilarityCalculator$$anonfun$calculateSimilarity$1(EmojiToQuerySimilarityCalculator outer) {}

	public final double apply(QueryTermMatch qtm) {
		return qtm.similarity();
	}

	@Override
	public final Object apply(Object v1) {
		// Boxes the double for the generic function interface.
		return u.a(apply((QueryTermMatch) v1));
	}
}
