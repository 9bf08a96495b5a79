/*
 * Function that reads a keyword's word. getPrefixesAroundIndex passes it, together with
 * PrefixOrdering, to the final call on its list of matches.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1 extends AbstractFunction1 implements Serializable {
    public EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((EmojiSearchKeyword) keyword);
    }

    public final String apply(EmojiSearchKeyword kw) {
        return kw.word();
    }
}
