/*
 * Singleton factory for EmojiSearchKeyword, reached through MODULE$. Its untyped two-argument
 * apply casts the first argument to String, unboxes the second to an int, and delegates to the
 * typed apply.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class EmojiSearchKeyword$ extends AbstractFunction2 implements Serializable {
    public static EmojiSearchKeyword$ MODULE$ = null;

    static {
        new EmojiSearchKeyword$();
    }

    private EmojiSearchKeyword$() {
        MODULE$ = this;
    }

    public EmojiSearchKeyword apply(String word, int frequency) {
        return new EmojiSearchKeyword(word, frequency);
    }

    public Object apply(Object word, Object frequency) {
        return apply((String) word, BoxesRunTime.unboxToInt(frequency));
    }

    public final String toString() {
        return "EmojiSearchKeyword";
    }
}
