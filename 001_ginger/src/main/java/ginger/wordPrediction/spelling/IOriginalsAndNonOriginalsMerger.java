/*
 * Merges original and non-original candidate sequences into one sequence, given a maxResults
 * argument.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;

public interface IOriginalsAndNonOriginalsMerger {
    public abstract IndexedSeq merge(final IndexedSeq originalCandidates, final IndexedSeq nonOriginalCandidates, final int maxResults);
}
