package ginger.wordPrediction.spelling;

import scala.collection.ap;

public interface IOriginalsAndNonOriginalsMerger {
    /**
     * Merges both candidate lists, capped at maxResults.
     */
    public abstract ap merge(final ap originalCandidates, final ap nonOriginalCandidates, final int maxResults);
}
