/*
 * Creates (similarity, keyword) pairs bound to one enclosing ByKeywordPrefixEmojiQueryBuilder,
 * usable either as a typed factory or as a generic two-argument function.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity$ extends AbstractFunction2 implements Serializable {
    private final ByKeywordPrefixEmojiQueryBuilder $outer;

    public ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity$(ByKeywordPrefixEmojiQueryBuilder $outer) {
        this.$outer = $outer;
    }

    public ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity apply(double similarity, EmojiSearchKeyword keyword) {
        return new ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity(this.$outer, similarity, keyword);
    }

    /**
     * Unboxes the first argument to a double and casts the second to EmojiSearchKeyword, so a
     * wrong argument type fails before any pair is built.
     */
    public Object apply(Object v1, Object v2) {
        return this.apply(BoxesRunTime.unboxToDouble(v1), (EmojiSearchKeyword) v2);
    }

    public final String toString() {
        return "KeywordSimilarity";
    }
}
