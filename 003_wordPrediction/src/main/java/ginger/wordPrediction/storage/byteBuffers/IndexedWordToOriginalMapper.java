package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.collection.c.bg;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Swaps a (word, index) pair into (index, original word) through the given map.
 */
public final class IndexedWordToOriginalMapper extends g implements df {
    private bg indexedWordsToOriginalWords;

    public IndexedWordToOriginalMapper(final bg indexedWordsToOriginalWords) {
        this.indexedWordsToOriginalWords = indexedWordsToOriginalWords;
    }

    public final dm apply(final dm keyAndValue) {
        if (keyAndValue != null) {
            final String key = (String) keyAndValue.a();
            final int value = keyAndValue.j();
            // The map's apply is used, so a word missing from the map fails here instead of
            // yielding an empty value.
            return new dm(u.a(value), this.indexedWordsToOriginalWords.apply(key.toString()));
        }
        // Null pairs fail with a match error rather than being skipped.
        throw new bt(keyAndValue);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((dm) v1);
    }
}
