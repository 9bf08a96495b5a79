/*
 * Maps a prefix variation to a new one whose prefix has its first character capitalized and whose
 * similarity score is the same; the generic apply casts its input and delegates.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CapitalizeVariationsInBeginningOfSentence$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public final PrefixVariation apply(PrefixVariation variation) {
        // The input is left as it is; a new PrefixVariation is returned.
        return new PrefixVariation(StringPredicates.INSTANCE.capitalizeFirst(variation.prefix()), variation.similarity());
    }

    public CapitalizeVariationsInBeginningOfSentence$$anonfun$1(CapitalizeVariationsInBeginningOfSentence $outer) {
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((PrefixVariation)v1);
    }
}
