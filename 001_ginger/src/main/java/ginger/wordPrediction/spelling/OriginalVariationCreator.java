package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.dw;

/**
 * Yields only the typed text itself, as one variation with similarity 1.0.
 */
public class OriginalVariationCreator
        implements IPrefixVariationsCreator {
    public OriginalVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    public ba<PrefixVariation> getVariations(Token token, boolean expectMoreTokens) {
        return (ba) dw.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{new PrefixVariation(token.text(), 1.0D)}));
    }
}
