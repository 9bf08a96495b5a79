package ginger.wordPrediction.emojiSearch;

import scala.collection.SeqLike;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Makes one keyword per group. For example, three entries that list "cat" give the keyword "cat"
 * with a count of 3.
 */
public final class EmojiSearchVocabulary$$anonfun$buildKeywords$3 extends g implements df {
    public EmojiSearchVocabulary$$anonfun$buildKeywords$3(EmojiSearchVocabulary outer) {}

    // keyword with the number of emojis that carry it
    public final EmojiSearchKeyword apply(dm group) {
        return new EmojiSearchKeyword((String) group.a(), ((SeqLike) group.b()).length());
    }

    @Override
    public final Object apply(Object group) {
        return apply((dm) group);
    }
}
