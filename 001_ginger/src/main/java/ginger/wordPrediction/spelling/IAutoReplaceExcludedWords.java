/*
 * Single predicate telling whether a given word is excluded from auto-replacement.
 */
package ginger.wordPrediction.spelling;

public interface IAutoReplaceExcludedWords {
    public abstract boolean isAutoReplaceExcludedWord(final String word);
}
