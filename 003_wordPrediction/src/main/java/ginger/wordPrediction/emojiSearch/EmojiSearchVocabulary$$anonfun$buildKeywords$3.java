/*
 * Turns one (keyword, occurrences) group from buildKeywords into an EmojiSearchKeyword holding the
 * word and the group size.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.SeqLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchVocabulary$$anonfun$buildKeywords$3 extends AbstractFunction1 implements Serializable {
    public EmojiSearchVocabulary$$anonfun$buildKeywords$3(EmojiSearchVocabulary outer) {}

    // keyword with the number of emojis that carry it
    public final EmojiSearchKeyword apply(Tuple2 group) {
        // Example: if two entries both list "cat", the group is ("cat", [cat, cat]), so the
        // keyword gets count 2.
        return new EmojiSearchKeyword((String) group._1(), ((SeqLike) group._2()).length());
    }

    @Override
    public final Object apply(Object group) {
        return apply((Tuple2) group);
    }
}
