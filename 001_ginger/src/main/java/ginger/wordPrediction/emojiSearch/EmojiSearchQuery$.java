/*
 * Singleton factory for EmojiSearchQuery, reached through MODULE$. As a one-argument function it
 * casts an untyped argument to Seq and builds the query from it.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.collection.Seq;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchQuery$ extends AbstractFunction1 implements Serializable {
    public static EmojiSearchQuery$ MODULE$ = null;

    static {
        new EmojiSearchQuery$();
    }

    private EmojiSearchQuery$() {
        MODULE$ = this;
    }

    public EmojiSearchQuery apply(Seq queryTermMathces) {
        return new EmojiSearchQuery(queryTermMathces);
    }

    public Object apply(Object queryTermMathces) {
        return apply((Seq) queryTermMathces);
    }

    public final String toString() {
        return "EmojiSearchQuery";
    }
}
