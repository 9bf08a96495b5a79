package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

// Keeps only the pairs whose word should be indexed.
public final class ShouldBeIndexedFilter extends g implements df {
    private IWordIndexer wordIndexer;

    public ShouldBeIndexedFilter(final IWordIndexer wordIndexer) {
        this.wordIndexer = wordIndexer;
    }

    /**
     * Keeps a pair only when its first element, the word, is accepted by the indexer.
     */
    public final boolean apply(final dm wordAndIndexes) {
        if (wordAndIndexes != null) {
            final String word = (String) wordAndIndexes.a();
            return this.wordIndexer.shouldBeIndexed(word);
        }
        // A null pair is rejected with a match error rather than filtered out.
        throw new bt(wordAndIndexes);
    }

    @Override
    public final Object apply(final Object v1) {
        return u.a(this.apply((dm) v1));
    }
}
