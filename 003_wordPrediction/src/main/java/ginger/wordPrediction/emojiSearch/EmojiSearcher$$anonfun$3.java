/*
 * Builds the ordering key for search results from a similarity score and the emoji's frequency.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcDI$sp;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcher$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public EmojiSearcher$$anonfun$3(EmojiSearcher outer) {}

    @Override
    public final Object apply(Object eas) {
        return apply((EmojiAndSimilarity) eas);
    }

    // sort key: highest similarity first, then most frequent
    public final Tuple2 apply(EmojiAndSimilarity eas) {
        // Negating both parts turns larger values into smaller keys. For example, similarity 0.9
        // gives -0.9, which is below the -0.5 given by 0.5.
        return new Tuple2$mcDI$sp(-eas.similarity(), -eas.emoji().frequency());
    }
}
