/*
 * Combines several deciders into one: a punctuation mark is non-splitting when any of them says
 * so. They are asked in sequence order, and asking stops at the first yes. An empty sequence
 * always answers false.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class MultipleNonSplittingPunctuationDecider implements INonSplittingPunctuationDecider {
    /**
     * Each element is cast to INonSplittingPunctuationDecider when it is asked, so every element
     * must implement that interface.
     */
    private final IndexedSeq deciders;

    public MultipleNonSplittingPunctuationDecider(IndexedSeq deciders) {
        this.deciders = deciders;
    }

    @Override
    public boolean isNonSplittingPunctuation(final String string, final String currentWord, final String sentence, final int indexInSentence, final FieldType fieldType) {
        return deciders.exists(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply((INonSplittingPunctuationDecider) v1));
            }

            public final boolean apply(INonSplittingPunctuationDecider decider) {
                return decider.isNonSplittingPunctuation(string, currentWord, sentence, indexInSentence, fieldType);
            }
        });
    }
}
