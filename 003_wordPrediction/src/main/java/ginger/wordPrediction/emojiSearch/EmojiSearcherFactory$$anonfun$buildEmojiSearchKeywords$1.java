/*
 * Function that yields an entry's keyword sequence. buildEmojiSearchKeywords flat-maps with it, so
 * the keywords of all entries form one sequence with repeats kept for counting.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1 extends AbstractFunction1 implements Serializable {
    public EmojiSearcherFactory$$anonfun$buildEmojiSearchKeywords$1(EmojiSearcherFactory outer) {}

    @Override
    public final Object apply(Object entry) {
        return apply((IEmojiDbEntry) entry);
    }

    public final Seq apply(IEmojiDbEntry e) {
        return e.keywords();
    }
}
