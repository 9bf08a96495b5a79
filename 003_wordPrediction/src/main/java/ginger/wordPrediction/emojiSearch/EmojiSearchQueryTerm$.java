package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.collection.ek;
import scala.df;
import scala.e.l;

/**
 * Singleton factory. MODULE$ is assigned inside the private constructor, which the static
 * initialiser runs once.
 */
public final class EmojiSearchQueryTerm$ extends l implements df {
    public static EmojiSearchQueryTerm$ MODULE$ = null;

    static {
        new EmojiSearchQueryTerm$();
    }

    private EmojiSearchQueryTerm$() {
        MODULE$ = this;
    }

    public EmojiSearchQueryTerm apply(Token originalToken, ek keywords) {
        return new EmojiSearchQueryTerm(originalToken, keywords);
    }

    /**
     * Untyped two-argument entry point; arguments of the wrong type fail with ClassCastException.
     */
    @Override
    public Object apply(Object originalToken, Object keywords) {
        return apply((Token) originalToken, (ek) keywords);
    }

    @Override
    public final String toString() {
        return "EmojiSearchQueryTerm";
    }
}
