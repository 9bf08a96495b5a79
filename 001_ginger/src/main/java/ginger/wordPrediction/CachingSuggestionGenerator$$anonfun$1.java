package ginger.wordPrediction;

import scala.df;
import scala.e.g;

/**
 * Maps a token to its original text for building the cache key.
 */
public final class CachingSuggestionGenerator$$anonfun$1 extends g implements df {
    public CachingSuggestionGenerator$$anonfun$1(CachingSuggestionGenerator $outer) {
    }

    public final String apply(Token token) {
        return token.originalText();
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((Token)v1);
    }
}
