/*
 * Scores an emoji against a search query by summing the similarities of the query's matches that
 * hit the emoji's keywords. Matches are taken in query order. A match is skipped when its term or
 * its keyword was already used by an earlier taken match, so no term or keyword counts twice.
 */
package ginger.wordPrediction.emojiSearch;

import scala.math.Numeric.DoubleIsFractional$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.Set;
import scala.collection.mutable.Set$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableOnce;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class EmojiToQuerySimilarityCalculator implements IEmojiToQuerySimilarityCalculator {
    @Override public double calculateSimilarity(EmojiSearchQuery query, IEmojiDbEntry emoji) {
        final TraversableOnce similarities = (TraversableOnce) findDistinctMatchingKeywords(query, emoji.keywords()).map(new AbstractFunction1() {
            @Override public Object apply(Object queryTermMatch) {
                return ((QueryTermMatch) queryTermMatch).similarity();
            }
        }, Seq$.MODULE$.canBuildFrom());
        // With no taken matches the sum is 0.0, which EmojiSearcher then filters out.
        return BoxesRunTime.unboxToDouble(similarities.sum(DoubleIsFractional$.MODULE$));
    }

    // each keyword and each query term may be matched only once
    public Seq findDistinctMatchingKeywords(final EmojiSearchQuery query, final Seq keywords) {
        // Fresh sets on every call, so what one emoji used never carries over to the next.
        final ObjectRef matchedTerms = ObjectRef.create(Set$.MODULE$.apply(Nil$.MODULE$));
        final ObjectRef matchedKeywords = ObjectRef.create(Set$.MODULE$.apply(Nil$.MODULE$));
        return (Seq) query.queryTermMathces().filter(new AbstractFunction1() {
            @Override public Object apply(Object queryTermMatch) {
                // shouldTakeMatch adds to these sets as it goes, so the first qualifying match
                // wins. Example: for keywords [happy, hat] and matches (ha→happy 0.9), (ha→hat
                // 0.8), (sm→happy 0.5), only the first is taken, giving 0.9.
                return shouldTakeMatch((QueryTermMatch) queryTermMatch, keywords, (Set) matchedKeywords.elem, (Set) matchedTerms.elem);
            }
        });
    }

    public boolean shouldTakeMatch(QueryTermMatch queryTermMatch, Seq keywords, Set matchedKeywords, Set matchedTerms) {
        if (keywords.contains(queryTermMatch.keyword())) {
            if (matchedTerms.contains(queryTermMatch.term())) {
                return false;
            } else if (matchedKeywords.contains(queryTermMatch.keyword())) {
                return false;
            } else {
                matchedKeywords.$plus$eq(queryTermMatch.keyword());
                matchedTerms.$plus$eq(queryTermMatch.term());
                return true;
            }
        } else {
            return false;
        }
    }
}
