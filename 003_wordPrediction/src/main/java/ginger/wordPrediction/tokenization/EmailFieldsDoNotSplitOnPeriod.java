/*
 * Keeps a period from splitting a token when the field being typed is an e-mail field; any other
 * string or field type splits as usual.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

public class EmailFieldsDoNotSplitOnPeriod implements INonSplittingPunctuationDecider {
    @Override
    public boolean isNonSplittingPunctuation(String string, String currentWord, String sentence, int indexInSentence, FieldType fieldType) {
        return ".".equals(string) && fieldType != null && fieldType.equals(FieldType.Email);
    }
}
