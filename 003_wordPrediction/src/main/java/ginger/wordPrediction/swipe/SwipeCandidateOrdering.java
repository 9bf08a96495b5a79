/*
 * Ranks swipe candidates for a Scala Ordering. Each candidate's score is its similarity minus a
 * penalty for low n-gram order, and scores that differ by more than 1e-16 decide the result.
 * Otherwise ties fall to n-gram order, then to personal-vocabulary membership, then to frequency,
 * and the larger value compares greater each time.
 */
package ginger.wordPrediction.swipe;

import scala.Function1;
import scala.math.Ordering;
import scala.c.aw;
import scala.c.ay;

public class SwipeCandidateOrdering implements Ordering {
    public SwipeCandidateOrdering() {
        ay.a(this);
        aw.b(this);
    }

    // Lower n-gram orders get a penalty on their similarity score
    private double getPenaltyByNgramOrder(int ngramOrder) {
        // Order 2 loses 0.1 and order 1 loses 0.2, while any other order, such as 3, keeps its
        // full similarity.
        return ngramOrder == 2 ? 0.1 :
                ngramOrder == 1 ? 0.2 : 0.0;
    }

    private double getScore(SwipeCandidate candidate) {
        return candidate.similarity() - getPenaltyByNgramOrder(candidate.ngramOrder());
    }

    /**
     * Returns 1 when x ranks above y. For example, similarity 0.9 at order 2 scores 0.8, which
     * loses to similarity 0.85 at order 3.
     */
    public int compare(SwipeCandidate x, SwipeCandidate y) {
        double xScore = getScore(x);
        double yScore = getScore(y);
        if (Math.abs(xScore-yScore) > 1e-16) {
            return xScore > yScore ? 1 : -1;
        }

        if (x.ngramOrder() != y.ngramOrder()) {
            return x.ngramOrder() > y.ngramOrder() ? 1 : -1;
        }

        if (x.fromPersonalVocab() != y.fromPersonalVocab()) {
            return x.fromPersonalVocab() ? 1 : -1;
        }

        if (x.frequency() != y.frequency()) {
            return x.frequency() > y.frequency() ? 1 : -1;
        }

        return 0;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((SwipeCandidate) x, (SwipeCandidate) y);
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
    public Ordering on(Function1 f) {
        return aw.a(this, f);
    }

    @Override
    public Ordering reverse() {
        return aw.a(this);
    }
}
