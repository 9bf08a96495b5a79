/*
 * Decides whether a space should follow the text: yes when the last word's final character is in
 * the StringPredicates secondary set, unless the word just before the last contains a digit.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.Predef$;

public class ShouldAddSpaceAfterTextDecider implements IShouldAddSpaceAfterTextDecider {

    private boolean tokenBeforeLastContainsDigit(TokenizedSentence tokens, int lastIndex) {
        return StringPredicates.INSTANCE.anyMatch(tokens.sentenceWords()[lastIndex - 2], new DigitCharPredicate(this));
    }

    @Override
    public boolean shouldAdd(TokenizedSentence tokens) {
        if (Predef$.MODULE$.refArrayOps(tokens.sentenceWords()).isEmpty()) return false;
        String lastToken = (String) Predef$.MODULE$.refArrayOps(tokens.sentenceWords()).last();
        char lastChar = lastToken.charAt(lastToken.length() - 1);
        boolean endsWithPunctuation = StringPredicates.INSTANCE.inSecondarySet(lastChar);
        int tokensCount = tokens.sentenceWords().length;
        // Passing lastIndex = tokensCount makes index tokensCount - 2 the word before the last;
        // e.g. with words ["12", X] the digit in "12" forces false whatever X ends with, and with
        // one word only its final character matters.
        return tokensCount > 1 && tokenBeforeLastContainsDigit(tokens, tokensCount) ? false : endsWithPunctuation;
    }
}
