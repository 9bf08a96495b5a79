/*
 * Converts one suggestion into a ReplacementCandidate from the lowercased original prefix, the
 * original token and the variation's similarity.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.Token;

public interface IReplacementCandidateForDetailedSuggestionCreator {
    public abstract ReplacementCandidate create(final DetailedSuggestion completion, final String originalPrefix, final Token originalToken, final double prefixDist);
}
