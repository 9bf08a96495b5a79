/*
 * Picks one ReplacementCandidate from an original candidate and a non-original one.
 */
package ginger.wordPrediction.spelling;

public interface IOriginalVsNonOriginalChooser {
    public abstract ReplacementCandidate choose(final ReplacementCandidate original, final ReplacementCandidate nonOriginal);
}
