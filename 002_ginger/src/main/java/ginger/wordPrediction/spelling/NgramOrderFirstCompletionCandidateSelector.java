/*
 * Chooses the texts of the best-ranked replacement candidates. getTopCandidates hands the
 * candidates an identity key together with the reversed CandidateOrdering and maps the result to
 * candidate texts. It then takes at most amount of them through a view before building the
 * returned sequence.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CollectionBridge;

import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.runtime.BoxedUnit;

public class NgramOrderFirstCompletionCandidateSelector implements IReplacementCandidateSelector {
    private volatile CandidateOrdering candidateOrdering;


    /**
     * Lazy creation with double checking: the volatile field lets CandidateOrdering() skip the
     * lock once the ordering is set. The null check inside the lock keeps racing threads from
     * creating more than one instance.
     */
    private CandidateOrdering lazyCandidateOrdering() {
        synchronized (this) {
            if (candidateOrdering == null) {
                candidateOrdering = new CandidateOrdering(this);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return candidateOrdering;
    }

    public CandidateOrdering CandidateOrdering() {
        return candidateOrdering == null ? lazyCandidateOrdering() : candidateOrdering;
    }

    @Override
    public IndexedSeq getTopCandidates(IndexedSeq candidates, int amount) {
        return CollectionBridge.instance.toBuffer(((SeqLike) CollectionBridge.instance.toOps((IterableLike) candidates.a(new CandidateIdentityFunction(this), CandidateOrdering().reverse()))
                .a(new CandidateTextFunction(this), IndexedSeq$.MODULE$.canBuildFrom())).view().take(amount))
                .a(amount);
    }
}
