/*
 * Keeps a period from splitting a token only when the field type is Email; every other token or
 * field returns false.
 */
package ginger.wordPrediction.tokenization;

import ginger.wordPrediction.interfaces.FieldType;

public class EmailFieldsDoNotSplitOnPeriod implements INonSplittingPunctuationDecider {
    @Override
    public boolean isNonSplittingPunctuation(String nonSplittingToken, String prevText, String fullText, int currTokenIndex, FieldType fieldType) {
        return nonSplittingToken != null && nonSplittingToken.equals(".") && fieldType == FieldType.Email;
    }
}
