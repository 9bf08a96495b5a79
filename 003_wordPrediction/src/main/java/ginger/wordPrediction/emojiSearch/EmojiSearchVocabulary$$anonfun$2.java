package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Turns an array index into that keyword's word, so the binary search can probe without copying
 * the array.
 */
public final class EmojiSearchVocabulary$$anonfun$2 extends g implements df {
    private final EmojiSearchVocabulary outer;

    public EmojiSearchVocabulary$$anonfun$2(EmojiSearchVocabulary outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object index) {
        return apply(u.e(index));
    }

    public final String apply(int index) {
        return outer.emojiSearchKeywordsSorted()[index].word();
    }
}
