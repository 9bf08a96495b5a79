/*
 * Variation creator that ignores isFirstInSentence and returns a collection built from a
 * one-element array. That element holds the prefix's own text with score 1.0.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.Iterable;
import scala.Tuple5;

public class OriginalVariationCreator implements IPrefixVariationsCreator {
    @Override
    public Iterable getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (Iterable) Tuple5.a.a().a(Predef$.MODULE$.wrapRefArray((Object[]) new PrefixVariation[]{new PrefixVariation(prefix.text(), 1.0D)}));
    }

    public OriginalVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }
}
