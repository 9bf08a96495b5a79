/*
 * Identity on keyword strings, used as the groupBy key in buildEmojiSearchKeywords. Identical
 * strings share a group, and the group's size becomes that keyword's count.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2 extends AbstractFunction1 implements Serializable {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2(EmojiSearcherFactory outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((String) keyword);
    }

    public final String apply(String k) {
        return k;
    }
}
