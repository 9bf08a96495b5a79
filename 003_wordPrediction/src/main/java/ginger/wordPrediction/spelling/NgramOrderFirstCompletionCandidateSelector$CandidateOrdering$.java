/*
 * Scala Ordering of replacement candidates used by the completion selector. compare runs a fixed
 * chain of tests, each consulted only when all earlier tests tie: similarity exactly 1.0, quick
 * fix, higher ngram order, personal vocabulary, higher similarity, then higher frequency. At each
 * test the candidate that has the property, or the higher value, compares greater. The other
 * Ordering methods delegate to the Scala library's shared implementations built on compare.
 */
package ginger.wordPrediction.spelling;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;

public class NgramOrderFirstCompletionCandidateSelector$CandidateOrdering$ implements Ordering {

    public NgramOrderFirstCompletionCandidateSelector$CandidateOrdering$(NgramOrderFirstCompletionCandidateSelector outer) {
        if (outer == null) throw null;
        this.outer = outer;
        // Both trait initializers run in the constructor, so the mixed-in Ordering behaviour is
        // set up before any comparison.
        PartialOrdering$class.$init$(this);
        Ordering$class.$init$(this);
    }

    public int compare(ReplacementCandidate x, ReplacementCandidate y) {
        // The result stays 0 only when every test ties, so candidates equal on all six keys
        // compare as equal.
        int result = 0;

        // Uses exact floating-point equality. Example: x at 1.0 and y at 0.99 gives 1, even if y
        // is a quick fix with a higher ngram order.
        if (x.similarity() == 1.0 && y.similarity() != 1.0)
            result = 1;

        else if (x.similarity() != 1.0 && y.similarity() == 1.0)
            result = -1;

        else if (x.suggestionCandidate().quickFix() != y.suggestionCandidate().quickFix()) {
            if (x.suggestionCandidate().quickFix())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().ngramOrder() != y.suggestionCandidate().ngramOrder()) {
            // Example: with tied similarity class and quick-fix flags, orders 3 and 2 give 1
            // regardless of personal vocabulary, similarity or frequency.
            if (x.suggestionCandidate().ngramOrder() > y.suggestionCandidate().ngramOrder())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().fromPersonalVocab() != y.suggestionCandidate().fromPersonalVocab()) {
            if (x.suggestionCandidate().fromPersonalVocab())
                result = 1;
            else result = -1;

        } else if (x.similarity() != y.similarity()) {
            // Here both similarities are below or above 1.0 but never equal to it, since two exact
            // 1.0 values would already be equal.
            if (x.similarity() > y.similarity())
                result = 1;
            else result = -1;

        } else if (x.suggestionCandidate().frequency() != y.suggestionCandidate().frequency()) {
            if (x.suggestionCandidate().frequency() > y.suggestionCandidate().frequency())
                result = 1;
            else result = -1;
        }

        return result;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((ReplacementCandidate) x, (ReplacementCandidate) y);
    }

    @Override
    public boolean gt(Object x, Object y) {
        // gt, lt and lteq all route through compare via the library's shared Ordering code.
        return Ordering$class.gt(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return Ordering$class.lt(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return Ordering$class.lteq(this, x, y);
    }

    @Override
    public Ordering on(Function1 f) {
        return Ordering$class.on(this, f);
    }

    @Override
    public Ordering reverse() {
        return Ordering$class.reverse(this);
    }

    private final NgramOrderFirstCompletionCandidateSelector outer;
}
