/*
 * Maps a prefix to a confused word; CommonlyConfusedVariationsCreator treats a null return as no
 * match.
 */
package ginger.wordPrediction.spelling;

public interface ICommonlyConfused {
    public abstract String getCommonlyConfused(final String prefix);
}
