/*
 * Picks the top N replacement candidates using the ranking in CandidateOrdering. The ordering is
 * created lazily once per selector and then reused on every call.
 */
package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;
import ginger.text.SortedSelector;

import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.runtime.AbstractFunction1;

public class NgramOrderFirstCompletionCandidateSelector
        implements IReplacementCandidateSelector {
    private volatile CandidateOrdering candidateOrdering;

    /**
     * Locking the selector and re-checking the volatile field means concurrent first calls still
     * end up sharing a single CandidateOrdering.
     */
    private CandidateOrdering candidateOrdering$lzycompute() {
        synchronized (this) {
            if (candidateOrdering == null) {
                candidateOrdering = new CandidateOrdering(this);
            }
        }
        return candidateOrdering;
    }

    public CandidateOrdering CandidateOrdering() {
        return candidateOrdering == null ? candidateOrdering$lzycompute() : candidateOrdering;
    }

    public IndexedSeq getTopCandidates(IndexedSeq suggestions, int topN) {
        SortedSelector selector = CollectionBridge.INSTANCE.wrap((IterableLike) suggestions);
        // Candidates serve as their own sort key, so CandidateOrdering compares them directly.
        return selector.topNBy(topN, new AbstractFunction1() {
            public ReplacementCandidate apply(ReplacementCandidate candidate) {
                return candidate;
            }

            @Override
            public Object apply(Object o) {
                return apply((ReplacementCandidate) o);
            }
        }, selector.ordering(), CandidateOrdering());
    }
}
