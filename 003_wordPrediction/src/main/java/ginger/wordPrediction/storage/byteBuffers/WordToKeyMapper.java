/*
 * Scala function that maps a (word, indexes) tuple to the key that the given IWordIndexer computes
 * for its word. The second element is ignored.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class WordToKeyMapper extends AbstractFunction1 implements Serializable {
    private IWordIndexer wordIndexer;

    public WordToKeyMapper(final IWordIndexer wordIndexer) {
        this.wordIndexer = wordIndexer;
    }

    public final String apply(final Tuple2 wordAndIndexes) {
        if (wordAndIndexes != null) {
            final String word = (String) wordAndIndexes._1();
            return this.wordIndexer.getKey(word);
        }
        // A null tuple throws MatchError rather than mapping to a key.
        throw new MatchError(wordAndIndexes);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((Tuple2) v1);
    }
}
