/*
 * Function that yields an emoji entry's keyword sequence. buildKeywords flat-maps with it, so
 * every keyword of every entry lands in one flat sequence with repeats kept.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearchVocabulary$$anonfun$buildKeywords$1 extends AbstractFunction1 implements Serializable {
    public EmojiSearchVocabulary$$anonfun$buildKeywords$1(EmojiSearchVocabulary outer) {}

    @Override
    public final Object apply(Object entry) {
        return apply((IEmojiDbEntry) entry);
    }

    public final Seq apply(IEmojiDbEntry e) {
        return e.keywords();
    }
}
