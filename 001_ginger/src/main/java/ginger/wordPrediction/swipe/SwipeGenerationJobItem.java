package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * jobItems map to FirstLastLetterPair
 */
public class SwipeGenerationJobItem implements cm, df {
	private final FirstLastLetterPair firstLastPair;
	private final int from;
	private final int until;
	private final int size;

	public SwipeGenerationJobItem(FirstLastLetterPair firstLastPair, int from, int until) {
		this.firstLastPair = firstLastPair;
		this.from = from;
		this.until = until;
		co.c(this);
		this.size = until - from;
	}

	@Override
	public boolean canEqual(Object that) {
		return that instanceof SwipeGenerationJobItem;
	}

	/**
	 * Equal when pair, from and until match; size follows from those two.
	 */
	@Override
	public boolean equals(Object that) {
		if (this == that) {
            return true;
        } else if (!(that instanceof SwipeGenerationJobItem)) {
            return false;
        } else {
			SwipeGenerationJobItem other = (SwipeGenerationJobItem) that;
			FirstLastLetterPair thisFirstLastPair = firstLastPair();
			FirstLastLetterPair otherFirstLastPair = other.firstLastPair();
			if (thisFirstLastPair == null ? otherFirstLastPair == null : thisFirstLastPair.equals(otherFirstLastPair)) {
				if (from() == other.from() && until() == other.until() && other.canEqual(this)) {
					return true;
				}
			}
			return false;
		}
	}

	public FirstLastLetterPair firstLastPair() {
		return firstLastPair;
	}

	public int from() {
		return from;
	}

	@Override
	public int hashCode() {
		return ag.c(ag.a(ag.a(ag.a(-889275714, ag.a(firstLastPair())), from()), until()), productArity());
	}

	@Override
	public int productArity() {
		return 3;
	}

	@Override
	public Object productElement(int n) {
		Object result = null;
		switch (n) {
		case 0:
			result = firstLastPair();
			break;
		case 1:
			result = u.a(from());
			break;
		case 2:
			result = u.a(until());
			break;
		default:
			throw new IndexOutOfBoundsException(u.a(n).toString());
		}
		return result;
	}

	@Override
	public cp productIterator() {
		return ae.a.c(this);
	}

	@Override
	public String productPrefix() {
		return "SwipeGenerationJobItem";
	}

	public int size() {
		return size;
	}

	@Override
	public String toString() {
		return ae.a.a(this);
	}

	public int until() {
		return until;
	}
}
