/*
 * Names a half-open range [from, until) of candidate positions within one first/last-letter pair;
 * jobs are built from these items, and the executor hands each item to the generator. It is an
 * immutable value, compared, hashed and printed by pair, from and until through the Scala product
 * interface.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

/**
 * jobItems map to FirstLastLetterPair
 */
public class SwipeGenerationJobItem implements Product, Serializable {
	private final FirstLastLetterPair firstLastPair;
	private final int from;
	private final int until;
	private final int size;

	public SwipeGenerationJobItem(FirstLastLetterPair firstLastPair, int from, int until) {
		this.firstLastPair = firstLastPair;
		this.from = from;
		this.until = until;
		Product$class.$init$(this);
		// size is until minus from, so the item [8,10) has size 2; the divider uses it to count
		// how many candidates an item covers.
		this.size = until - from;
	}

	@Override
	public boolean canEqual(Object that) {
		return that instanceof SwipeGenerationJobItem;
	}

	@Override
	public boolean equals(Object that) {
		// Items are equal when their pairs match (or both are null), their bounds match, and the
		// other side accepts this one through canEqual; size follows from the bounds.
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
		// Mixes the pair's hash with from and until, then finishes with the arity 3, so items that
		// are equal by equals hash alike.
		return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(firstLastPair())), from()), until()), productArity());
	}

	@Override
	public int productArity() {
		return 3;
	}

	@Override
	public Object productElement(int n) {
		// Elements 0 to 2 are the pair, from and until, with the numbers boxed; any other index
		// throws IndexOutOfBoundsException.
		Object result = null;
		switch (n) {
		case 0:
			result = firstLastPair();
			break;
		case 1:
			result = BoxesRunTime.boxToInteger(from());
			break;
		case 2:
			result = BoxesRunTime.boxToInteger(until());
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
		return "SwipeGenerationJobItem";
	}

	public int size() {
		return size;
	}

	@Override
	public String toString() {
		return ScalaRunTime$.MODULE$._toString(this);
	}

	public int until() {
		return until;
	}
}
