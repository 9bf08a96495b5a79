package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Factory for KeywordSimilarity. Instances it creates are bound to the builder held in $outer.
 */
public class ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity$ extends l implements df {
    private ByKeywordPrefixEmojiQueryBuilder $outer;

    public ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity apply(double similarity, EmojiSearchKeyword keyword) {
        return new ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity(this.$outer, similarity, keyword);
    }

    public Object apply(Object v1, Object v2) {
        // The untyped entry point unboxes the first argument to a double before delegating.
        return this.apply(u.h(v1), (EmojiSearchKeyword) v2);
    }

    public final String toString() {
        return "KeywordSimilarity";
    }
}
