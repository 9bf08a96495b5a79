/*
 * Counts an integer for a character sequence measured against a prefix string.
 */
package ginger.wordPrediction.spelling;

public interface INumOfAdditionalCharactersCounter {
    public abstract int count(final CharSequence cs, final String prefix);
}
