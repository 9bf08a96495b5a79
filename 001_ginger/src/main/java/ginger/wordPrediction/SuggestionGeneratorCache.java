/*
 * Keeps up to 100 suggestion sequences keyed by string in a least-recently-used cache, so adding a
 * 101st key evicts the entry used longest ago; clear empties it entirely.
 */
package ginger.wordPrediction;

import android.support.v4.util.LruCache;

import scala.collection.IndexedSeq;

public class SuggestionGeneratorCache implements ISuggestionGeneratorCache {
    private final LruCache cache = new LruCache(100);

    private LruCache cache() {
        return cache;
    }

    @Override
    public void clear() {
        cache().evictAll();
    }

    @Override
    public IndexedSeq get(String key) {
        return (IndexedSeq) cache().get(key);
    }

    @Override
    public void put(String key, IndexedSeq value) {
        cache().put(key, value);
    }
}
