/*
 * Singleton factory for EmojiAndSimilarity pairs, reached through MODULE$. Its untyped
 * two-argument apply casts the first argument to IEmojiDbEntry, unboxes the second to a double,
 * and hands both to the typed apply.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class EmojiAndSimilarity$ extends AbstractFunction2 implements Serializable {
    public static EmojiAndSimilarity$ MODULE$ = null;

    static {
        new EmojiAndSimilarity$();
    }

    private EmojiAndSimilarity$() {
        MODULE$ = this;
    }

    public EmojiAndSimilarity apply(IEmojiDbEntry emoji, double similarity) {
        return new EmojiAndSimilarity(emoji, similarity);
    }

    public Object apply(Object emoji, Object similarity) {
        return apply((IEmojiDbEntry) emoji, BoxesRunTime.unboxToDouble(similarity));
    }

    public final String toString() {
        return "EmojiAndSimilarity";
    }
}
