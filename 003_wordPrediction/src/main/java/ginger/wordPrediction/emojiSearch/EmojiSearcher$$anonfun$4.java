/*
 * Drops the score from a ranked pair and keeps only the emoji entry. This is the last step in
 * search before results are copied into an array.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcher$$anonfun$4 extends AbstractFunction1 implements Serializable {
    public EmojiSearcher$$anonfun$4(EmojiSearcher outer) {}

    public final IEmojiDbEntry apply(EmojiAndSimilarity eas) {
        return eas.emoji();
    }

    @Override
    public final Object apply(Object eas) {
        return apply((EmojiAndSimilarity) eas);
    }
}
