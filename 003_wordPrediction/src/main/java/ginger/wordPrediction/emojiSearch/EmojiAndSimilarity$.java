package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion factory that builds EmojiAndSimilarity from its two fields.
 */
public final class EmojiAndSimilarity$ extends l implements df {
    public static EmojiAndSimilarity$ MODULE$;

    static {
        new EmojiAndSimilarity$();
    }

    private EmojiAndSimilarity$() {
        MODULE$ = this;
    }



    public final String toString() {
        return "EmojiAndSimilarity";
    }

    public EmojiAndSimilarity apply(IEmojiDbEntry emoji, double similarity) {
        return new EmojiAndSimilarity(emoji, similarity);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        // Generic two-argument entry point; the second argument is unboxed to a double.
        return apply((IEmojiDbEntry) v1, u.h(v2));
    }


}
