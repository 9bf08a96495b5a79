/*
 * Decides whether punctuation at a given index stays inside its word.
 */
package ginger.wordPrediction.tokenization;

public interface INonSplittingPunctuationDecider {
    boolean isNonSplittingPunctuation( char c, String word, String sentence, int indexInSentence );
}
