package ginger.wordPrediction.swipe;

import scala.c.ab;
import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.collection.ew;
import scala.collection.ig;
import scala.df;
import scala.e.ae;
import scala.e.g;
import scala.e.u;

/**
 * A swipe generation job is a list of items, where each item corresponds to a range in a particular list matching a particular first-last-letter combo for which a list of candidate words is generated.
 * This is given to a worker, who executes the job. 
 */
public class SwipeGenerationJob implements cm, df {
	private final ap jobItems;
	private final int size;

	public SwipeGenerationJob(ap jobItems) {
		this.jobItems = jobItems;
		co.c(this);
		// size is the total of all item sizes, worked out once when the job is built.
		this.size = u.e(((ig) jobItems.j_().map(new g() {
			public final int apply(SwipeGenerationJobItem x) { return x.size();}

			@Override
			public final Object apply(Object o) { return u.a(apply((SwipeGenerationJobItem) o)); }
		}, ew.a.a())).sum(ab.a));
	}
	
	@Override
	public boolean canEqual(Object that) {
		return that instanceof SwipeGenerationJob;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
            return true;
        } else if (!(that instanceof SwipeGenerationJob)) {
            return false;
        } else {
			SwipeGenerationJob other = (SwipeGenerationJob) that;
			ap thisJobItems = jobItems();
			ap otherJobItems = other.jobItems();
			// Equal only when both item lists are equal, or both are null.
			if (thisJobItems == null ? otherJobItems == null : thisJobItems.equals(otherJobItems)) {
				if (other.canEqual(this)) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public int hashCode() {
		return ae.a.b(this);
	}

	public ap jobItems() {
		return jobItems;
	}

	@Override
	public int productArity() {
		return 1;
	}

	@Override
	public Object productElement(int n) {
		Object result = null;
		switch (n) {
		case 0:
			result = jobItems();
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
		return "SwipeGenerationJob";
	}

	@Override
	public String toString() {
		return ae.a.a(this);
	}
}
