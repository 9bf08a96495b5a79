/*
 * Memoizes the wrapped creator's variations for the most recent token only: a call with a token
 * equal to the last one returns the stored variations without asking the inner creator.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.immutable.Nil$;
import scala.package$;

@SuppressWarnings("CanBeFinal")
public class CachingPrefixVariationsCreator implements IPrefixVariationsCreator {

    private final IPrefixVariationsCreator inner;

    public CachingPrefixVariationsCreator(IPrefixVariationsCreator inner) {
        this.inner = inner;
        IPrefixVariationsCreator$class.$init$(this);
        _lastToken = null;
        _cachedVariations = null;
    }

    private Iterable _cachedVariations;
    private Token _lastToken;

    public Iterable cachedVariations() {
        return _cachedVariations;
    }

    public void cachedVariations_$eq(Iterable cachedVariations) {
        this._cachedVariations = cachedVariations;
    }

    @Override
    public Iterable getVariations(Token token, boolean isSentenceStart) {
        package$.MODULE$.Seq().apply(Nil$.MODULE$);

        Token lastToken = lastToken();
        // The isSentenceStart flag is not part of the cache key, so a repeated token returns
        // variations computed with the flag from its first call. Both fields start null, so a null
        // token on the first call skips the inner creator and returns null.
        if (token == null ? lastToken != null : !token.equals(lastToken)) {
            lastToken_$eq(token);
            cachedVariations_$eq(inner.getVariations(token, isSentenceStart));
        }

        return cachedVariations();
    }

    public Token lastToken() {
        return _lastToken;
    }

    public void lastToken_$eq(Token newLastToken) {
        this._lastToken = newLastToken;
    }
}
