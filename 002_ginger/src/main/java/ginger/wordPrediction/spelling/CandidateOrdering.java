/*
 * Ranks two ReplacementCandidate values for NgramOrderFirstCompletionCandidateSelector, where a
 * positive compare result means the first candidate ranks higher. The generic Ordering members
 * delegate to static helpers on Double$. The constructor stores the outer selector and then runs
 * two initializers.
 */
package ginger.wordPrediction.spelling;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering.Double$;
import scala.c.av;

public class CandidateOrdering implements Ordering {
    private final NgramOrderFirstCompletionCandidateSelector $outer;

    @Override
    public Object max(Object x, Object y) {
        return Double$.e(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return Double$.c(this, x, y);
    }

    @Override
    public boolean gt(Object x, Object y) {
        return Double$.d(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return Double$.a(this, x, y);
    }

    @Override
    public boolean gteq(Object x, Object y) {
        return Double$.b(this, x, y);
    }

    @Override
    public Ordering reverse() {
        return Double$.a(this);
    }

    @Override
    public Ordering on(Function1 f) {
        return Double$.a(this, f);
    }

    /**
     * Keys are checked in this priority order: exact similarity of 1.0, quick fix, higher ngram
     * order, personal vocabulary, higher similarity, higher frequency. The first key that differs
     * decides, and 0 means every key ties. Example: x with ngramOrder 3 and y with ngramOrder 2,
     * neither exact nor a quick fix, gives 1 whatever their similarities or frequencies.
     */
    public int compare(ReplacementCandidate x, ReplacementCandidate y) {
        // an exact match ranks above an inexact one
        if (x.similarity() == 1.0D && y.similarity() != 1.0D) {
            return 1;
        }

        if (x.similarity() != 1.0D && y.similarity() == 1.0D) {
            return -1;
        }

        if (x.suggestionCandidate().quickFix() != y.suggestionCandidate().quickFix()) {
            if (x.suggestionCandidate().quickFix()) {
                return 1;
            }

            return -1;
        }

        // When the orders differ, the larger one wins, so ngram order outweighs personal
        // vocabulary, similarity and frequency.
        if (x.suggestionCandidate().ngramOrder() != y.suggestionCandidate().ngramOrder()) {
            return x.suggestionCandidate().ngramOrder() <= y.suggestionCandidate().ngramOrder() ? -1 : 1;
        }

        if (x.suggestionCandidate().fromPersonalVocab() != y.suggestionCandidate().fromPersonalVocab()) {
            if (x.suggestionCandidate().fromPersonalVocab()) {
                return 1;
            }

            return -1;
        }

        // This is an exact double comparison. Here both similarities are below 1.0, because a tie
        // at 1.0 already compared equal.
        if (x.similarity() != y.similarity()) {
            if (x.similarity() > y.similarity()) {
                return 1;
            }

            return -1;
        }

        if (x.suggestionCandidate().frequency() != y.suggestionCandidate().frequency()) {
            return x.suggestionCandidate().frequency() <= y.suggestionCandidate().frequency() ? -1 : 1;
        }

        return 0;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((ReplacementCandidate) x, (ReplacementCandidate) y);
    }

    public CandidateOrdering(NgramOrderFirstCompletionCandidateSelector $outer) {
        // throw null raises NullPointerException, so an ordering never exists without its
        // selector.
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            av.a(this);
            Double$.b(this);
        }
    }
}
