/*
 * Singleton factory for KeywordSimilarity, created when the class loads and stored in MODULE$.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class KeywordSimilarity$ extends AbstractFunction2 implements Serializable {
    public static KeywordSimilarity$ MODULE$ = null;

    private KeywordSimilarity$() {
        MODULE$ = this;
    }

    static {
        new KeywordSimilarity$();
    }

    @Override
    public Object apply(Object similarity, Object keyword) {
        // Unboxes the first argument to a double and casts the second, so a non-keyword second
        // argument throws ClassCastException.
        return apply(BoxesRunTime.unboxToDouble(similarity), (EmojiSearchKeyword) keyword);
    }

    public KeywordSimilarity apply(double similarity, EmojiSearchKeyword keyword) {
        return new KeywordSimilarity(similarity, keyword);
    }

    @Override
    public final String toString() {
        return "KeywordSimilarity";
    }
}
