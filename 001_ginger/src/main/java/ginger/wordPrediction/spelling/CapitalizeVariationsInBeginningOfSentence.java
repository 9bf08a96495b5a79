package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;

import scala.collection.ba;
import scala.collection.bb;
import scala.e.g;

public class CapitalizeVariationsInBeginningOfSentence implements IPrefixVariationsCreator {
    private final IPrefixVariationsCreator inner;

    public CapitalizeVariationsInBeginningOfSentence(IPrefixVariationsCreator inner) {
        this.inner = inner;
        IPrefixVariationsCreator$class.$init$(this);
    }

    /**
     * At sentence start, a copy of every inner variation with its first letter capitalized is
     * appended, keeping its similarity. Two variations yield four, the originals first.
     */
    @Override
    public ba getVariations(Token token, boolean isAtSentenceStart) {
        ba innerVariations = inner.getVariations(token, isAtSentenceStart);
        if (isAtSentenceStart) {
            return (ba) innerVariations.$plus$plus(
                    (ba) innerVariations.map(new g() {
                        @Override
                        public final Object apply(Object o) {
                            return apply((PrefixVariation) o);
                        }

                        public PrefixVariation apply(PrefixVariation iv) {
                            return new PrefixVariation(
                                    StringPredicates.INSTANCE.capitalizeFirst(iv.prefix()),
                                    iv.similarity());
                        }
                    }, bb.a.c()),
                    bb.a.c());
        }
        return innerVariations;
    }
}
