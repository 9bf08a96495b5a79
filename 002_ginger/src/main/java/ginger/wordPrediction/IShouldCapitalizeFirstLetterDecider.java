/*
 * Decides from a tokenized sentence whether its first letter should be capitalized.
 */
package ginger.wordPrediction;

public interface IShouldCapitalizeFirstLetterDecider {
    boolean shouldCapitalize(TokenizedSentence sentence);
}
