package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;
import scala.df;
import scala.e.g;

/**
 * Companion factory that builds EmojiSearchQuery from a term sequence.
 */
public final class EmojiSearchQuery$ extends g implements df {
    public static EmojiSearchQuery$ MODULE$;

    static {
        new EmojiSearchQuery$();
    }

    private EmojiSearchQuery$() {
        MODULE$ = this;
    }



    public final String toString() {
        return "EmojiSearchQuery";
    }

    public EmojiSearchQuery apply(ek terms) {
        return new EmojiSearchQuery(terms);
    }

    @Override
    public Object apply(Object v1) {
        // Generic one-argument entry point that casts to the term sequence.
        return apply((ek) v1);
    }


}
