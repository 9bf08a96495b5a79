package ginger.wordPrediction.spelling;

import scala.aj;
import scala.c.aa;
import scala.c.aw;
import scala.c.ay;

public class NgramOrderFirstCompletionCandidateSelector$CandidateOrdering$ implements aa {

    public NgramOrderFirstCompletionCandidateSelector$CandidateOrdering$(NgramOrderFirstCompletionCandidateSelector outer) {
        if (outer == null) throw null;
        this.outer = outer;
        ay.a(this);
        aw.b(this);
    }

    /**
     * Positive means x ranks higher. Checks in priority: similarity exactly 1.0, quick fix, higher
     * n-gram order, personal vocabulary, higher similarity, higher frequency.
     */
    public int compare(ReplacementCandidate x, ReplacementCandidate y) {
        int result = 0;

        // An exact match outranks everything else, even a quick fix.
        if (x.similarity() == 1.0 && y.similarity() != 1.0)
            result = 1;

        else if (x.similarity() != 1.0 && y.similarity() == 1.0)
            result = -1;

        else if (x.suggestionCandidate().quickFix() != y.suggestionCandidate().quickFix()) {
            if (x.suggestionCandidate().quickFix())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().ngramOrder() != y.suggestionCandidate().ngramOrder()) {
            if (x.suggestionCandidate().ngramOrder() > y.suggestionCandidate().ngramOrder())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().fromPersonalVocab() != y.suggestionCandidate().fromPersonalVocab()) {
            if (x.suggestionCandidate().fromPersonalVocab())
                result = 1;
            else result = -1;

        } else if (x.similarity() != y.similarity()) {
            if (x.similarity() > y.similarity())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().frequency() != y.suggestionCandidate().frequency()) {
            if (x.suggestionCandidate().frequency() > y.suggestionCandidate().frequency())
                result = 1;
            else result = -1;
        }

        // Zero when all keys are equal, so such candidates are tied.
        return result;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((ReplacementCandidate) x, (ReplacementCandidate) y);
    }

    @Override
    public boolean gt(Object x, Object y) {
        return aw.c(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return aw.b(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return aw.a(this, x, y);
    }

    @Override
    public aa on(aj f) {
        return aw.a(this, f);
    }

    @Override
    public aa reverse() {
        return aw.a(this);
    }

    private final NgramOrderFirstCompletionCandidateSelector outer;
}
