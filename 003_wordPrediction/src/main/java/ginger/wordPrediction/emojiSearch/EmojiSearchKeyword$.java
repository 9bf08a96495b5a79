package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion factory that builds EmojiSearchKeyword from a word and a frequency.
 */
public final class EmojiSearchKeyword$ extends l implements df {
    public static EmojiSearchKeyword$ MODULE$;

    static {
        new EmojiSearchKeyword$();
    }

    private EmojiSearchKeyword$() {
        MODULE$ = this;
    }



    public final String toString() {
        return "EmojiSearchKeyword";
    }

    public EmojiSearchKeyword apply(String word, int frequency) {
        return new EmojiSearchKeyword(word, frequency);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // Generic two-argument entry point; the second argument is unboxed to an int.
        return apply((String) v1, u.e(v2));
    }


}
