/*
 * Converts one (keyword, occurrences) group into an EmojiSearchKeyword holding the word and the
 * group's length.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.SeqLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3 extends AbstractFunction1 implements Serializable {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$3(EmojiSearcherFactory outer) {}

    // keyword with the number of emojis that carry it
    public final EmojiSearchKeyword apply(Tuple2 group) {
        // Example: entries with keywords [smile, happy] and [smile] give the group (smile, [smile,
        // smile]), and so a count of 2.
        return new EmojiSearchKeyword((String) group._1(), ((SeqLike) group._2()).length());
    }

    @Override
    public final Object apply(Object group) {
        return apply((Tuple2) group);
    }
}
