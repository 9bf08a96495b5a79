package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;
import scala.df;
import scala.e.g;

/**
 * Gives one entry's keyword list, to be flattened into a single list of words.
 */
public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1 extends g implements df {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1(EmojiSearcherFactory outer) {}

    @Override
    public final Object apply(Object entry) {
        return apply((IEmojiDbEntry) entry);
    }

    public final ek apply(IEmojiDbEntry e) {
        return e.keywords();
    }
}
