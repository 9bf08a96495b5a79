package ginger.wordPrediction;

import scala.collection.ap;

/**
 * Caches suggestion collections by string key.
 */
public interface ISuggestionGeneratorCache {
    ap get(String key);

    void put(String key, ap suggestions);

    void clear();
}
