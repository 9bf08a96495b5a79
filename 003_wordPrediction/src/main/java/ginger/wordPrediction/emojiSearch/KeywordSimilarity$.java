/*
 * Singleton companion for KeywordSimilarity: a two-argument function whose apply builds a
 * KeywordSimilarity from a similarity and a keyword. The static initializer creates the single
 * instance, and its constructor stores that instance in MODULE$.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class KeywordSimilarity$ extends AbstractFunction2 implements Serializable {
    public static KeywordSimilarity$ MODULE$;

    static {
        new KeywordSimilarity$();
    }

    private KeywordSimilarity$() {
        MODULE$ = this;

    }

    public KeywordSimilarity apply(double similarity, EmojiSearchKeyword keyword) {
        return new KeywordSimilarity(similarity, keyword);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply(BoxesRunTime.unboxToDouble(v1), (EmojiSearchKeyword) v2);
    }

    @Override
    public final String toString() {
        return "KeywordSimilarity";
    }
}
