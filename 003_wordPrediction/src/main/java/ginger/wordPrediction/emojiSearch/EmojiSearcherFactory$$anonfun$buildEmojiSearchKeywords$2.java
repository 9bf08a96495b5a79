package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;

/**
 * Identity key: keywords are grouped by their exact string.
 */
public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2 extends g implements df {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$2(EmojiSearcherFactory outer) {}

    @Override
    public final Object apply(Object keyword) {
        return apply((String) keyword);
    }

    public final String apply(String k) {
        return k;
    }
}
