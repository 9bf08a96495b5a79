package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ba;
import scala.dt;

/**
 * Gives the prefix unchanged as its single variation, with full score 1.0, so the typed text is
 * always among the candidates.
 */
public class OriginalVariationCreator implements IPrefixVariationsCreator {
    @Override
    public ba getVariations(final Token prefix, final boolean isFirstInSentence) {
        return (ba) dt.a.a().a(cc.a.a((Object[]) new PrefixVariation[]{new PrefixVariation(prefix.text(), 1.0D)}));
    }

    public OriginalVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }
}
