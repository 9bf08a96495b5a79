/*
 * Acts as a filter predicate over QueryTermMatch values. It hands each match, with the emoji's
 * keywords and two mutable sets, to the calculator's shouldTakeMatch and returns that verdict,
 * boxed as a Boolean for generic callers.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.mutable.Set;
import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmojiToQuerySimilarityCalculator$$anonfun$findDistinctMatchingKeywords$1 extends AbstractFunction1 implements Serializable {

	private final EmojiToQuerySimilarityCalculator outer;
	private final Seq emojiKeywords;
	/**
	 * Both sets sit in ObjectRef holders whose creator keeps them too. Since elem is read on every
	 * call, the predicate always uses whatever set each holder currently refers to.
	 */
	private final ObjectRef matchedTerms;
	private final ObjectRef matchedKeywords;

	public EmojiToQuerySimilarityCalculator$$anonfun$findDistinctMatchingKeywords$1(EmojiToQuerySimilarityCalculator outer, Seq emojiKeywords, ObjectRef matchedTerms, ObjectRef matchedKeywords) {
		this.outer = outer;
		this.emojiKeywords = emojiKeywords;
		this.matchedTerms = matchedTerms;
		this.matchedKeywords = matchedKeywords;
	}

	@Override
	public final Object apply(Object v1) {
		return BoxesRunTime.boxToBoolean(apply((QueryTermMatch) v1));
	}

	public final boolean apply(QueryTermMatch qtm) {
		return outer.shouldTakeMatch(qtm, emojiKeywords, (Set) matchedKeywords.elem, (Set) matchedTerms.elem);
	}
}
