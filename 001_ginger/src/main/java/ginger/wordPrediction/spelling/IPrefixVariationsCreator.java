/*
 * Contract that expands a typed token into alternative prefixes, with corrections optionally
 * enabled.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;

public interface IPrefixVariationsCreator {
    public abstract Iterable getVariations(final Token prefix, boolean useCorrections);
}
