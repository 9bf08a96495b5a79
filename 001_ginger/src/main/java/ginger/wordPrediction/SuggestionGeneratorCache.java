package ginger.wordPrediction;

import a.a.a.a.a_2;

import scala.collection.ap;

public class SuggestionGeneratorCache implements ISuggestionGeneratorCache {
    /**
     * Holds at most 100 entries; the capacity is the only setting passed in.
     */
    private final a_2 cache = new a_2(100);

    private a_2 cache() {
        return cache;
    }

    @Override
    public void clear() {
        cache().a();
    }

    @Override
    public ap get(String key) {
        return (ap) cache().a(key);
    }

    @Override
    public void put(String key, ap value) {
        cache().a(key, value);
    }
}
