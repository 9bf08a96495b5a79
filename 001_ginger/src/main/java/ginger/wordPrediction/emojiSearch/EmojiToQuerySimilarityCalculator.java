package ginger.wordPrediction.emojiSearch;

import scala.c.y;
import scala.collection.c.bs;
import scala.collection.d.eu;
import scala.collection.d.ev;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.ig;
import scala.e.aa;
import scala.e.g;
import scala.e.u;

public class EmojiToQuerySimilarityCalculator implements IEmojiToQuerySimilarityCalculator {
    /**
     * Sums the similarities of the distinct query term matches that hit this emoji's keywords; no
     * match gives 0.
     */
    @Override public double calculateSimilarity(EmojiSearchQuery query, IEmojiDbEntry emoji) {
        final ig ig = (ig) findDistinctMatchingKeywords(query, emoji.keywords()).map(new g() {
            @Override public Object apply(Object queryTermMatch) {
                return ((QueryTermMatch) queryTermMatch).similarity();
            }
        }, el.a.c());
        double sum = u.h(ig.sum(y.a));
        return sum;
    }

    // each keyword and each query term may be matched only once
    public ek findDistinctMatchingKeywords(final EmojiSearchQuery query, final ek keywords) {
        // Fresh sets per call, so distinctness holds only within one emoji's scoring.
        final aa matchedTerms = aa.a(ev.a.a(bs.a));
        final aa matchedKeywords = aa.a(ev.a.a(bs.a));
        // Matches are taken in query order, so the first match for a term or keyword wins and
        // later ones are dropped.
        return (ek) query.queryTermMathces().filter(new g() {
            @Override public Object apply(Object queryTermMatch) {
                final boolean shouldTake = shouldTakeMatch((QueryTermMatch) queryTermMatch, keywords, (eu) matchedKeywords.a, (eu) matchedTerms.a);
                return shouldTake;
            }
        });
    }

    /**
     * Records the keyword and term as used when it accepts a match; this side effect makes the
     * result depend on call order.
     */
    public boolean shouldTakeMatch(QueryTermMatch queryTermMatch, ek keywords, eu matchedKeywords, eu matchedTerms) {
        if (keywords.b_(queryTermMatch.keyword())) {
            if (matchedTerms.e(queryTermMatch.term())) {
                return false;
            } else if (matchedKeywords.e(queryTermMatch.keyword())) {
                return false;
            } else {
                matchedKeywords.h(queryTermMatch.keyword());
                matchedTerms.h(queryTermMatch.term());
                return true;
            }
        } else {
            return false;
        }
    }
}
