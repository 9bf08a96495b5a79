/*
 * Combines several deciders: a mark stays inside the token when any one of them says so.
 * Evaluation stops at the first true answer, and an empty list always yields false.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

import scala.collection.IndexedSeq;
import scala.runtime.BoxesRunTime;

public class MultipleNonSplittingPunctuationDecider implements INonSplittingPunctuationDecider {
    private final IndexedSeq deciders;

    public MultipleNonSplittingPunctuationDecider(IndexedSeq deciders) {
        this.deciders = deciders;
    }

    @Override
    public boolean isNonSplittingPunctuation(String string, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        return deciders.exists(d -> BoxesRunTime.boxToBoolean(((INonSplittingPunctuationDecider)d).isNonSplittingPunctuation(string, currentWord, sentence, indexInSentence, fieldType)));
    }
}
