package ginger.wordPrediction.spelling;

import ginger.support.CollectionBridge;

import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.e.t;

/**
 * Picks the best candidates using CandidateOrdering, keeping one candidate per text.
 */
public class NgramOrderFirstCompletionCandidateSelector implements IReplacementCandidateSelector {
    private volatile CandidateOrdering candidateOrdering;


    /**
     * Locking makes only one ordering get built even when several threads arrive first.
     */
    private CandidateOrdering lazyCandidateOrdering() {
        synchronized (this) {
            if (candidateOrdering == null) {
                candidateOrdering = new CandidateOrdering(this);
            }
            t unit = t.a;
        }
        return candidateOrdering;
    }

    public CandidateOrdering CandidateOrdering() {
        return candidateOrdering == null ? lazyCandidateOrdering() : candidateOrdering;
    }

    @Override
    public ap getTopCandidates(ap candidates, int amount) {
        // Sorts best first using the reversed ordering, keeps the first candidate for each text,
        // then takes the first amount candidates.
        return CollectionBridge.instance.toBuffer(((SeqLike) CollectionBridge.instance.toOps((bd) candidates.a(new CandidateIdentityFunction(this), CandidateOrdering().reverse()))
                .a(new CandidateTextFunction(this), aq.a.c())).j_().d(amount))
                .a(amount);
    }
}
