/*
 * A function object that asks one INonSplittingPunctuationDecider whether the captured character,
 * word, sentence, index and field type mark punctuation that should not split. The captured values
 * are fixed at construction, so the same instance can be applied to any number of deciders and
 * each gets identical arguments.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class MultipleNonSplittingPunctuationDecider$$anonfun$isNonSplittingPunctuation$1 extends AbstractFunction1 implements Serializable {
    private final char current$1;
    private final String currentWord$1;
    private final String sentence$1;
    private final int atIndex$1;
    private final FieldType fieldType$1;

    @Override
    public final Object apply(Object decider) {
        // The untyped entry casts its argument to a decider, so any other value raises
        // ClassCastException, and boxes the boolean answer.
        return BoxesRunTime.boxToBoolean(this.apply((INonSplittingPunctuationDecider) decider));
    }

    public final boolean apply(INonSplittingPunctuationDecider decider) {
        // The character is turned into a one-character string because the decider takes a String.
        return decider.isNonSplittingPunctuation(String.valueOf(this.current$1), this.currentWord$1, this.sentence$1, this.atIndex$1, this.fieldType$1);
    }

    public MultipleNonSplittingPunctuationDecider$$anonfun$isNonSplittingPunctuation$1(MultipleNonSplittingPunctuationDecider $outer, char current$1, String currentWord$1, String sentence$1, int atIndex$1, FieldType fieldType$1) {
        this.current$1 = current$1;
        this.currentWord$1 = currentWord$1;
        this.sentence$1 = sentence$1;
        this.atIndex$1 = atIndex$1;
        this.fieldType$1 = fieldType$1;
    }
}
