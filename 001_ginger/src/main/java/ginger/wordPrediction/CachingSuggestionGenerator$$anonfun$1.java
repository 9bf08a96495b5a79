/*
 * Maps a token to its original text; CachingSuggestionGenerator uses it to turn sentence tokens
 * into cache-key words.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CachingSuggestionGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public CachingSuggestionGenerator$$anonfun$1(CachingSuggestionGenerator $outer) {
    }

    public final String apply(Token token) {
        return token.originalText();
    }

    /**
     * The untyped entry casts its argument to Token, so anything else throws ClassCastException.
     */
    @Override
    public final Object apply(Object v1) {
        return this.apply((Token)v1);
    }
}
