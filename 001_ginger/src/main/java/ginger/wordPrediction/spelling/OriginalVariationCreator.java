/*
 * Yields exactly one prefix variation, the token's own text with similarity 1.0, whatever
 * expectMoreTokens says.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.package$;

public class OriginalVariationCreator
        implements IPrefixVariationsCreator {
    public OriginalVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    public Iterable<PrefixVariation> getVariations(Token token, boolean expectMoreTokens) {
        return (Iterable) package$.MODULE$.Seq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(token.text(), 1.0D)}));
    }
}
