package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;

/**
 * Key for the final sort of prefix matches: the keyword's word.
 */
public final class EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1 extends g implements df {
    public EmojiSearchVocabulary$$anonfun$getPrefixesAroundIndex$1(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((EmojiSearchKeyword) keyword);
    }

    public final String apply(EmojiSearchKeyword kw) {
        return kw.word();
    }
}
