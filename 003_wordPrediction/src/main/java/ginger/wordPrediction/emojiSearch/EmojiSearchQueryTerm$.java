/*
 * Single shared factory for EmojiSearchQueryTerm, created once when the class loads. It also acts
 * as a two-argument function, so it can be passed wherever a function from a token and a keyword
 * sequence to a term is expected.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction2;

public final class EmojiSearchQueryTerm$ extends AbstractFunction2 implements Serializable {
    public static EmojiSearchQueryTerm$ MODULE$ = null;

    static {
        new EmojiSearchQueryTerm$();
    }

    private EmojiSearchQueryTerm$() {
        // The instance made in the static block stores itself here, so once class initialization
        // finishes MODULE$ holds the sole instance.
        MODULE$ = this;
    }

    public EmojiSearchQueryTerm apply(Token originalToken, Seq keywords) {
        return new EmojiSearchQueryTerm(originalToken, keywords);
    }

    @Override
    public Object apply(Object originalToken, Object keywords) {
        // Generic entry point that casts and forwards; an argument of any other type fails with
        // ClassCastException.
        return apply((Token) originalToken, (Seq) keywords);
    }

    @Override
    public final String toString() {
        return "EmojiSearchQueryTerm";
    }
}
