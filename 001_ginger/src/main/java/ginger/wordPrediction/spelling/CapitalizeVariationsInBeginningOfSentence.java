/*
 * Wraps another prefix variations creator and, at the start of a sentence, adds a capitalized copy
 * of each of its variations; elsewhere the inner result passes through untouched.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.runtime.AbstractFunction1;

public class CapitalizeVariationsInBeginningOfSentence implements IPrefixVariationsCreator {
    private final IPrefixVariationsCreator inner;

    public CapitalizeVariationsInBeginningOfSentence(IPrefixVariationsCreator inner) {
        this.inner = inner;
        IPrefixVariationsCreator$class.$init$(this);
    }

    @Override
    public Iterable getVariations(Token token, boolean isAtSentenceStart) {
        Iterable innerVariations = inner.getVariations(token, isAtSentenceStart);
        if (isAtSentenceStart) {
            // The originals come first, followed by copies whose prefix has gone through
            // StringPredicates.capitalizeFirst and whose similarity is kept, so two inner
            // variations yield four.
            return (Iterable) innerVariations.$plus$plus(
                    (Iterable) innerVariations.map(new AbstractFunction1() {
                        @Override
                        public final Object apply(Object o) {
                            return apply((PrefixVariation) o);
                        }

                        public PrefixVariation apply(PrefixVariation iv) {
                            return new PrefixVariation(
                                    StringPredicates.INSTANCE.capitalizeFirst(iv.prefix()),
                                    iv.similarity());
                        }
                    }, Iterable$.MODULE$.canBuildFrom()),
                    Iterable$.MODULE$.canBuildFrom());
        }
        return innerVariations;
    }
}
