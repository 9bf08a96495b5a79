/*
 * Exposes a QueryTermMatch's similarity as a Scala one-argument function. The Object overload
 * casts its argument and boxes the double result, so generic collection code can call it.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmojiToQuerySimilarityCalculator$$anonfun$calculateSimilarity$1 extends AbstractFunction1 implements Serializable {

	public EmojiToQuerySimilarityCalculator$$anonfun$calculateSimilarity$1(EmojiToQuerySimilarityCalculator outer) {}

	public final double apply(QueryTermMatch qtm) {
		return qtm.similarity();
	}

	@Override
	public final Object apply(Object v1) {
		return BoxesRunTime.boxToDouble(apply((QueryTermMatch) v1));
	}
}
