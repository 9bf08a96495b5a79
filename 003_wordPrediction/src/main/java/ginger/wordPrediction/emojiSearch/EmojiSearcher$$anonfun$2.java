/*
 * Predicate that keeps only pairs with similarity above zero. search filters with it before
 * ordering, so entries scoring zero or less never appear in results.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmojiSearcher$$anonfun$2 extends AbstractFunction1 implements Serializable {
    public EmojiSearcher$$anonfun$2(EmojiSearcher outer) {}

    @Override
    public final Object apply(Object eas) {
        return BoxesRunTime.boxToBoolean(apply((EmojiAndSimilarity) eas));
    }

    public final boolean apply(EmojiAndSimilarity eas) {
        return eas.similarity() > 0;
    }
}
