package ginger.wordPrediction.emojiSearch;

import scala.collection.SeqLike;
import scala.df;
import scala.dm;
import scala.e.g;

public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3 extends g implements df {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3(EmojiSearcherFactory outer) {}

    // keyword with the number of emojis that carry it
    public final EmojiSearchKeyword apply(dm group) {
        return new EmojiSearchKeyword((String) group.a(), ((SeqLike) group.b()).length());
    }

    @Override
    public final Object apply(Object group) {
        return apply((dm) group);
    }
}
