/*
 * Singleton factory for EmojiSearchQueryTerm, reached through MODULE$. Its untyped two-argument
 * apply casts the arguments to Token and Seq and delegates to the typed apply that builds the
 * term.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.Serializable;
import scala.collection.Seq;
import scala.runtime.AbstractFunction2;

public final class EmojiSearchQueryTerm$ extends AbstractFunction2 implements Serializable {
    public static EmojiSearchQueryTerm$ MODULE$ = null;

    static {
        new EmojiSearchQueryTerm$();
    }

    private EmojiSearchQueryTerm$() {
        MODULE$ = this;
    }

    public EmojiSearchQueryTerm apply(Token originalToken, Seq keywords) {
        return new EmojiSearchQueryTerm(originalToken, keywords);
    }

    public Object apply(Object originalToken, Object keywords) {
        return apply((Token) originalToken, (Seq) keywords);
    }

    public final String toString() {
        return "EmojiSearchQueryTerm";
    }
}
