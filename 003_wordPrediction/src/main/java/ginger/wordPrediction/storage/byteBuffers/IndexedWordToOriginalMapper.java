/*
 * Scala function that turns a (word, int) tuple into an (int, original word) tuple. The int moves
 * to the first slot, and the second slot is filled by looking the word up in the map given at
 * construction.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.collection.immutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IndexedWordToOriginalMapper extends AbstractFunction1 implements Serializable {
    private Map indexedWordsToOriginalWords;

    public IndexedWordToOriginalMapper(final Map indexedWordsToOriginalWords) {
        this.indexedWordsToOriginalWords = indexedWordsToOriginalWords;
    }

    public final Tuple2 apply(final Tuple2 keyAndValue) {
        if (keyAndValue != null) {
            final String key = (String) keyAndValue._1();
            final int value = keyAndValue._2$mcI$sp();
            // Map.apply throws when the key is absent, so every word passed in must be a key of
            // the map; for example, ("abc", 7) with abc mapped to "ABC" yields (7, "ABC").
            return new Tuple2(BoxesRunTime.boxToInteger(value), this.indexedWordsToOriginalWords.apply(key.toString()));
        }
        throw new MatchError(keyAndValue);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((Tuple2) v1);
    }
}
