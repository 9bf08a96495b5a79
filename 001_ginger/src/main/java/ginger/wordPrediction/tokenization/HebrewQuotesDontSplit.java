/*
 * For the language code "he" only, keeps a double quote from splitting a token. That happens when
 * the quote is the last character of the full text, or when the next character is neither a space
 * nor in the tertiary set.
 */
package ginger.wordPrediction.tokenization;

import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.FieldType;

import scala.Predef$;
import scala.collection.immutable.StringOps$;

public class HebrewQuotesDontSplit implements INonSplittingPunctuationDecider {
    private final String lang;

    public HebrewQuotesDontSplit(String lang) {
        this.lang = lang;
    }

    @Override
    public boolean isNonSplittingPunctuation(String nonSplittingToken, String prevText, String fullText, int currTokenIndex, FieldType fieldType) {
        if (lang != null && lang.equals("he") && nonSplittingToken != null && nonSplittingToken.equals("\"")) {
            if (currTokenIndex == fullText.length() - 1) {
                return true;
            }
            // currTokenIndex + 1 is in range here because the case where the quote is the last
            // character has already returned.
            char nextChar = StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(fullText), currTokenIndex + 1);
            if(nextChar != ' ' && !StringPredicates.INSTANCE.inTertiarySet(nextChar)){
                return true;
            }
        }
        return false;
    }

}
