/*
 * Scala predicate over (word, indexes) tuples that hands the decision to the IWordIndexer given at
 * construction. Only the word is read; the second element is never examined.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

// Keeps only the pairs whose word should be indexed.
public final class ShouldBeIndexedFilter extends AbstractFunction1 implements Serializable {
    private IWordIndexer wordIndexer;

    public ShouldBeIndexedFilter(final IWordIndexer wordIndexer) {
        this.wordIndexer = wordIndexer;
    }

    public final boolean apply(final Tuple2 wordAndIndexes) {
        if (wordAndIndexes != null) {
            final String word = (String) wordAndIndexes._1();
            return this.wordIndexer.shouldBeIndexed(word);
        }
        // A null tuple throws MatchError rather than returning false, so nulls have to be removed
        // before this filter runs.
        throw new MatchError(wordAndIndexes);
    }

    @Override
    public final Object apply(final Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((Tuple2) v1));
    }
}
