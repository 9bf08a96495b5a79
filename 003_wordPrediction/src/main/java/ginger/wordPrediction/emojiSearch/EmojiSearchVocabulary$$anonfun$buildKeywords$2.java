/*
 * Identity function on keyword strings, used as the groupBy key in buildKeywords. Equal strings
 * fall into one group, and that group's size becomes the keyword's count.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchVocabulary$$anonfun$buildKeywords$2 extends AbstractFunction1 implements Serializable {
    public EmojiSearchVocabulary$$anonfun$buildKeywords$2(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((String) keyword);
    }

    public final String apply(String k) {
        return k;
    }
}
