/*
 * Holds one worker's share of candidate generation as an immutable value. It wraps a sequence of
 * job items and is compared, hashed and printed by those items through the Scala product
 * interface.
 */
package ginger.wordPrediction.swipe;

import scala.math.Numeric.IntIsIntegral$;
import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * A swipe generation job is a list of items, where each item corresponds to a range in a particular list matching a particular first-last-letter combo for which a list of candidate words is generated.
 * This is given to a worker, who executes the job. 
 */
public class SwipeGenerationJob implements Product, Serializable {
	private final IndexedSeq jobItems;
	/**
	 * Sum of the item sizes, set once by the constructor; for items [0,3) and [5,7) it is 3 + 2 =
	 * 5.
	 */
	private final int size;

	public SwipeGenerationJob(IndexedSeq jobItems) {
		this.jobItems = jobItems;
		Product$class.$init$(this);
		this.size = BoxesRunTime.unboxToInt(((TraversableOnce) jobItems.view().map(new AbstractFunction1() {
			public final int apply(SwipeGenerationJobItem x) { return x.size();}

			@Override
			public final Object apply(Object o) { return BoxesRunTime.boxToInteger(apply((SwipeGenerationJobItem) o)); }
		}, SeqView$.MODULE$.canBuildFrom())).sum(IntIsIntegral$.MODULE$));
	}
	
	@Override
	public boolean canEqual(Object that) {
		return that instanceof SwipeGenerationJob;
	}

	@Override
	public boolean equals(Object that) {
		// Two jobs are equal when their item sequences are equal, or both null, and the other side
		// accepts this one through canEqual.
		if (this == that) {
            return true;
        } else if (!(that instanceof SwipeGenerationJob)) {
            return false;
        } else {
			SwipeGenerationJob other = (SwipeGenerationJob) that;
			IndexedSeq thisJobItems = jobItems();
			IndexedSeq otherJobItems = other.jobItems();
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
		// The hash is derived from the product elements, here only jobItems, so jobs that are
		// equal by equals hash alike.
		return ScalaRunTime$.MODULE$._hashCode(this);
	}

	public IndexedSeq jobItems() {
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
			throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
		}
		return result;
	}

	@Override
	public Iterator productIterator() {
		return ScalaRunTime$.MODULE$.typedProductIterator(this);
	}

	@Override
	public String productPrefix() {
		return "SwipeGenerationJob";
	}

	@Override
	public String toString() {
		// Prints as the prefix followed by the items in parentheses, built from productPrefix and
		// the elements.
		return ScalaRunTime$.MODULE$._toString(this);
	}
}
