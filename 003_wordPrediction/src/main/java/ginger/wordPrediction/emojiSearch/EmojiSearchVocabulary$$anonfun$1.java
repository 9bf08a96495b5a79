package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;

/**
 * Sort key for the keyword array: the keyword's word.
 */
public final class EmojiSearchVocabulary$$anonfun$1 extends g implements df {
    public EmojiSearchVocabulary$$anonfun$1(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((EmojiSearchKeyword) keyword);
    }

    public final String apply(EmojiSearchKeyword kw) {
        return kw.word();
    }
}
