package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

public final class WordToKeyMapper extends g implements df {
    private IWordIndexer wordIndexer;

    public WordToKeyMapper(final IWordIndexer wordIndexer) {
        this.wordIndexer = wordIndexer;
    }

    /**
     * Maps a pair to the indexer's key for its first element, the word.
     */
    public final String apply(final dm wordAndIndexes) {
        if (wordAndIndexes != null) {
            final String word = (String) wordAndIndexes.a();
            return this.wordIndexer.getKey(word);
        }
        // Null input fails with a match error instead of yielding a key.
        throw new bt(wordAndIndexes);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((dm) v1);
    }
}
