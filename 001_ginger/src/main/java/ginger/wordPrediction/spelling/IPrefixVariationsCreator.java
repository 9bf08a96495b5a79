package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ba;

public interface IPrefixVariationsCreator {
    /**
     * Returns prefix variations; may be empty when none apply.
     */
    public abstract ba getVariations(final Token prefix, boolean useCorrections);
}
