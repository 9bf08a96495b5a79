package ginger.wordPrediction.emojiSearch;

import scala.collection.d.eu;
import scala.collection.ek;
import scala.df;
import scala.e.aa;
import scala.e.g;
import scala.e.u;

/**
 * Filter predicate that holds the emoji's keywords and the sets of tokens and keywords already
 * taken.
 */
public final class EmojiToQuerySimilarityCalculator$$anonfun$findDistinctMatchingKeywords$1 extends g implements df {

	private final EmojiToQuerySimilarityCalculator outer;
	private final ek emojiKeywords;
	/**
	 * The sets sit in shared holders because the predicate adds to them, and each call of the
	 * predicate has to see what earlier calls took.
	 */
	private final aa matchedTerms;
	private final aa matchedKeywords;

	public EmojiToQuerySimilarityCalculator$$anonfun$findDistinctMatchingKeywords$1(EmojiToQuerySimilarityCalculator outer, ek emojiKeywords, aa matchedTerms, aa matchedKeywords) {
		this.outer = outer;
		this.emojiKeywords = emojiKeywords;
		this.matchedTerms = matchedTerms;
		this.matchedKeywords = matchedKeywords;
	}

	@Override
	public final Object apply(Object v1) {
		return u.a(apply((QueryTermMatch) v1));
	}

	public final boolean apply(QueryTermMatch qtm) {
		// The argument order here is keywords then terms, as shouldTakeMatch expects.
		return outer.shouldTakeMatch(qtm, emojiKeywords, (eu) matchedKeywords.a, (eu) matchedTerms.a);
	}
}
