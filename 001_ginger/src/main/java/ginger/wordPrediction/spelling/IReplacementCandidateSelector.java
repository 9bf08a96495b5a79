/*
 * Selects the top candidates from a sequence, given a requested result count.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;

public interface IReplacementCandidateSelector {
    public abstract IndexedSeq getTopCandidates(final IndexedSeq completionsAndCorrections, final int numOfResults);
}
