/*
 * Cache of suggestion sequences keyed by string, which clear() empties.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;

public interface ISuggestionGeneratorCache {
    IndexedSeq get(String key);

    void put(String key, IndexedSeq suggestions);

    void clear();
}
