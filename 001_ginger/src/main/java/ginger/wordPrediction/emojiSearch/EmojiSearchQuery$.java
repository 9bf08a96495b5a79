package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.collection.ek;
import scala.runtime.AbstractFunction1;

/**
 * Singleton companion. It also acts as a one-argument function that builds an EmojiSearchQuery.
 */
public final class EmojiSearchQuery$ extends AbstractFunction1 implements Serializable {
    public static EmojiSearchQuery$ MODULE$ = null;

    static {
        new EmojiSearchQuery$();
    }

    private EmojiSearchQuery$() {
        MODULE$ = this;
    }

    public EmojiSearchQuery apply(ek queryTermMathces) {
        return new EmojiSearchQuery(queryTermMathces);
    }

    public Object apply(Object queryTermMathces) {
        return apply((ek) queryTermMathces);
    }

    public final String toString() {
        return "EmojiSearchQuery";
    }
}
