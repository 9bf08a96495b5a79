package ginger.wordPrediction.spelling;

import scala.collection.ap;

public interface IReplacementCandidateSelector {
    /**
     * Selects at most numOfResults candidates from the input.
     */
    public abstract ap getTopCandidates(final ap completionsAndCorrections, final int numOfResults);
}
