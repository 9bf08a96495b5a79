package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ba;
import scala.dw;

public class AllCapsVariationCreator implements IPrefixVariationsCreator {
    public AllCapsVariationCreator() {
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public ba getVariations(Token token, boolean isAtSentenceStart) {
        // Always returns exactly one variation, the whole token text upper-cased, tagged with the
        // AllCaps similarity.
        return (ba) dw.a.a().a(scala.cc.a.a(new PrefixVariation[]{
                new PrefixVariation(token.text().toUpperCase(), Similarity$.MODULE$.AllCaps())}));
    }
}
