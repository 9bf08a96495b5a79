package ginger.wordPrediction.spelling;

import ginger.text.CollectionBridge;
import ginger.text.SortedSelector;

import scala.collection.ap;
import scala.collection.bd;
import scala.e.g;

/**
 * Ranks suggestions by CandidateOrdering, where an exact match and a quick fix come before n-gram
 * order, and n-gram order before the rest.
 */
public class NgramOrderFirstCompletionCandidateSelector
        implements IReplacementCandidateSelector {
    private volatile CandidateOrdering candidateOrdering;

    /**
     * Double-checked lazy init: the field is volatile so a thread reading it outside the lock sees
     * a fully built ordering.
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

    public ap getTopCandidates(ap suggestions, int topN) {
        SortedSelector selector = CollectionBridge.INSTANCE.wrap((bd) suggestions);
        // The key function is the identity, so the candidates themselves are compared by
        // CandidateOrdering.
        return selector.topNBy(topN, new g() {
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
