package ginger.wordPrediction.spelling;

import ginger.util.TextUtils;

import scala.dd;
import scala.dq;
import scala.e.g;
import scala.e.u;

public final class OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$1 extends g implements dd {
    public OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$1(OriginalsCompletionCandidateSelector outer) {}

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }

    /**
     * Sort key fields, compared in order: quick fix, n-gram order, personal vocabulary, then an
     * exact plain match (no added characters and no accents), and last frequency. A later field
     * only breaks ties in the earlier ones.
     */
    public final dq apply(ReplacementCandidate c) {
        return new dq(u.a(c.suggestionCandidate().quickFix()), u.a(c.suggestionCandidate().ngramOrder()), u.a(c.suggestionCandidate().fromPersonalVocab()), u.a(c.numOfAdditionalCharacters() == 0 && !TextUtils.MODULE$.containsAccents(c.text())), u.a(c.suggestionCandidate().frequency()));
    }
}
