/*
 * Singleton factory for EmojiAndSimilarity: the static block creates the only instance, whose
 * constructor publishes itself in MODULE$. Both apply methods build a new pair; the untyped one
 * casts the emoji and unboxes the similarity.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class EmojiAndSimilarity$ extends AbstractFunction2 implements Serializable {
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
        return apply((IEmojiDbEntry) v1, BoxesRunTime.unboxToDouble(v2));
    }


}
