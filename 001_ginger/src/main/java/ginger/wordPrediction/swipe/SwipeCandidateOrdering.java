/*
 * Orders swipe candidates so that greater means better. Each score is the similarity minus a
 * penalty for low n-gram order. Ties fall through to n-gram order, then personal-vocabulary
 * origin, then frequency. The Scala helpers gt, lt, lteq, on and reverse reach the typed compare
 * through the Object overload.
 */
package ginger.wordPrediction.swipe;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering$class;
import scala.math.PartialOrdering$class;

public class SwipeCandidateOrdering implements Ordering {

	public SwipeCandidateOrdering() {
		PartialOrdering$class.$init$(this);
		Ordering$class.$init$(this);
	}

	/**
	 * Orders 2 and 1 lose 0.1 and 0.2; any other order, such as 3 or 0, loses nothing.
	 */
	private double getPenaltyByNgramOrder(int ngramOrder) {
		if (ngramOrder == 2) {
			return 0.1;
		} else if (ngramOrder == 1) {
			return 0.2;
		} else {
			return 0.0;
		}
	}

	/**
	 * Example: similarity 0.9 at order 1 scores 0.7, which ranks below 0.75 at order 3.
	 */
	private double getScore(SwipeCandidate c) {
		return c.similarity() - getPenaltyByNgramOrder(c.ngramOrder());
	}

	public int compare(SwipeCandidate x, SwipeCandidate y) {
		double xScore = getScore(x);
		double yScore = getScore(y);
		// Scores within 1e-16 of each other count as equal, so rounding noise in the subtraction
		// does not decide the order.
		if (Math.abs(xScore - yScore) > 1e-16) {
			return xScore > yScore ? 1 : -1;
		}
		if (x.ngramOrder() != y.ngramOrder()) {
			return x.ngramOrder() > y.ngramOrder() ? 1 : -1;
		}
		//If from the vocabulary, the personal vocabulary takes precedence
		if (x.fromPersonalVocab() != y.fromPersonalVocab()) {
			return x.fromPersonalVocab() ? 1 : -1;
		}
		if (x.frequency() != y.frequency()) {
			return x.frequency() > y.frequency() ? 1 : -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object x, Object y) {
		return compare((SwipeCandidate) x, (SwipeCandidate) y);
	}

	@Override
	public boolean gt(Object x, Object y) {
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
}
