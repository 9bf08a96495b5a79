package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;
import scala.df;
import scala.e.g;

/**
 * Gives the keyword list of one database entry, to be flattened.
 */
public final class EmojiSearchVocabulary$$anonfun$buildKeywords$1 extends g implements df {
    public EmojiSearchVocabulary$$anonfun$buildKeywords$1(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object entry) {
        return apply((IEmojiDbEntry) entry);
    }

    public final ek apply(IEmojiDbEntry e) {
        return e.keywords();
    }
}
