/*
 * The contract for deciding whether a punctuation token stays inside a word, given the preceding
 * and full text, its position and the field type.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

public interface INonSplittingPunctuationDecider {
    boolean isNonSplittingPunctuation(String nonSplittingToken, String prevText, String fullText, int currTokenIndex, FieldType fieldType);
}
