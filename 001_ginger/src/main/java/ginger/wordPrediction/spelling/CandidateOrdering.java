/*
 * Ranks spelling replacement candidates as a Scala Ordering, where a positive compare result means
 * the first candidate ranks higher. The typed compare applies a fixed chain of tie-breakers. The
 * remaining members delegate to the shared Ordering$class implementations, so gt, lt, lteq, on and
 * reverse all follow that chain. NgramOrderFirstCompletionCandidateSelector creates one instance
 * and passes it to its top-N selection.
 */
package ginger.wordPrediction.spelling;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;

public class CandidateOrdering implements Ordering {
    private final NgramOrderFirstCompletionCandidateSelector $outer;

    public CandidateOrdering(NgramOrderFirstCompletionCandidateSelector $outer) {
        // The selector instance is required; a null one stops construction with
        // NullPointerException.
        if ($outer == null) {
            throw new NullPointerException();
        }
        this.$outer = $outer;
        PartialOrdering$class.$init$(this);
        Ordering$class.$init$(this);
    }

    /**
     * Criteria are checked in priority order and the first difference decides: exact match
     * (similarity exactly 1.0), quick fix, higher ngram order, personal vocabulary, higher
     * similarity, then higher frequency; 0 only when all agree. Example: both non-exact, neither a
     * quick fix, x at ngram order 3 and y at 2 gives 1.
     */
    public int compare(final ReplacementCandidate x,
                       final ReplacementCandidate y) {
        boolean exact1 = x.similarity() == 1.0;
        boolean exact2 = y.similarity() == 1.0;
        //an exact match ranks above a non-exact one
        if (exact1 && !exact2) {
            return 1;
        }
        else if (exact2 && !exact1) {
            return -1;
        }
        boolean isQuickFix1 = x.suggestionCandidate().quickFix();
        boolean isQuickFix2 = y.suggestionCandidate().quickFix();
        if (isQuickFix1 != isQuickFix2) {
            return (isQuickFix1 ? 1 : -1);
        }

        if (x.suggestionCandidate().ngramOrder() != y.suggestionCandidate().ngramOrder()) {
            return (x.suggestionCandidate().ngramOrder() <=
                    y.suggestionCandidate().ngramOrder() ? -1 : 1);
        }
        if (x.suggestionCandidate().fromPersonalVocab() != y.suggestionCandidate().fromPersonalVocab()) {
            return (x.suggestionCandidate().fromPersonalVocab() ? 1 : -1);
        }
        if (x.similarity() != y.similarity()) {
            return (x.similarity() > y.similarity() ? 1 : -1);
        }
        if (x.suggestionCandidate().frequency() != y.suggestionCandidate().frequency()) {
            return (x.suggestionCandidate().frequency() <=
                    y.suggestionCandidate().frequency() ?
                    -1 : 1);
        }
        return 0;
    }

    /**
     * Both arguments are cast, so anything but a ReplacementCandidate throws ClassCastException.
     */
    public int compare(final Object x,
                       final Object y) {
        return compare((ReplacementCandidate) x, (ReplacementCandidate) y);
    }

    public boolean gt(final Object x,
                      final Object y) {
        return Ordering$class.gt(this, x, y);
    }

    public boolean lt(final Object x,
                      final Object y) {
        return Ordering$class.lt(this, x, y);
    }

    public boolean lteq(final Object x,
                        final Object y) {
        return Ordering$class.lteq(this, x, y);
    }

    public Ordering on(final Function1 f) {
        return Ordering$class.on(this, f);
    }

    public Ordering reverse() {
        return Ordering$class.reverse(this);
    }
}
