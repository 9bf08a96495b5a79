/*
 * Answers capitalization questions, one for a whole sentence and one for a suggestion string.
 */
package ginger.wordPrediction;

public interface IShouldCapitalizeFirstLetterDecider {
    boolean shouldCapitalizeBySentence(TokenizedSentence sentence);
    boolean shouldCapitalizeSuggestion( String suggestion);
}
