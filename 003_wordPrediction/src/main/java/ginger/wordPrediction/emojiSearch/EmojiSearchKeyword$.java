/*
 * Singleton factory for EmojiSearchKeyword: the static block creates the one instance, which
 * stores itself in MODULE$. apply builds a keyword from a word and a frequency; the untyped form
 * casts the word and unboxes the int.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class EmojiSearchKeyword$ extends AbstractFunction2 implements Serializable {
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
        return apply((String) v1, BoxesRunTime.unboxToInt(v2));
    }


}
