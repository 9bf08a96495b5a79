/*
 * The contract for taking the last sentence out of the whole text for a given field type.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

public interface ILastSentenceExtractor {
    String getLastSentence(String wholeText, FieldType fieldType);
}
