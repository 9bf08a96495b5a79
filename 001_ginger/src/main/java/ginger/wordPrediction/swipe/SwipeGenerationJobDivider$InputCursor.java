/*
 * Marks a position in the list of first/last-letter pairs that are still being split into jobs.
 * The head of currentPairList is the pair being consumed, and countInPair is how many of its
 * candidates have already been handed out. advance returns a new cursor instead of changing this
 * one, so the divider passes the returned cursor from one nextChunk call to the next.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.List;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

/**
 * Class to efficiently represent the pairs of first and lastLetter and the distribution of candidates among them. Used internally by nextChunk().
 */
public class SwipeGenerationJobDivider$InputCursor implements Product, Serializable {
		public final SwipeGenerationJobDivider divider;

	public SwipeGenerationJobDivider getDivider() {
		return divider;
	}

	private final List currentPairList;
		private final int countInPair;

		public SwipeGenerationJobDivider$InputCursor(SwipeGenerationJobDivider divider, List currentPairList, int countInPair) {
			this.currentPairList = currentPairList;
			this.countInPair = countInPair;
			this.divider = divider;
			Product$class.$init$(this);
		}

		/**
		 * Moves forward by numPairs candidates. Reaching the end of the head pair drops that pair
		 * and restarts at 0 in the next one. Example: with 10 candidates at count 6, advance(3)
		 * gives count 9, while advance(4) moves to the next pair. It reads head() without a check,
		 * so the list must not be empty.
		 */
		public SwipeGenerationJobDivider$InputCursor advance(int numPairs) {
			return this.countInPair() + numPairs < ((FirstLastLetterPair)this.currentPairList().head()).amountOfCanidates() ? new SwipeGenerationJobDivider$InputCursor(this.getDivider(), this.currentPairList(), this.countInPair() + numPairs) : new SwipeGenerationJobDivider$InputCursor(this.getDivider(), this.currentPairList().tail(), 0);
		}

		public boolean canEqual(Object that) {
			return that instanceof SwipeGenerationJobDivider$InputCursor;
		}

		/**
		 * Cursors are equal when their pair lists are equal and they sit at the same count.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (o instanceof SwipeGenerationJobDivider$InputCursor) {
				SwipeGenerationJobDivider$InputCursor that = (SwipeGenerationJobDivider$InputCursor)o;
				List thisPairList = this.currentPairList();
				List thatPairList = that.currentPairList();
				return (thisPairList == null ? thatPairList == null : thisPairList.equals(thatPairList))
						&& this.countInPair() == that.countInPair() && that.canEqual(this);
			} else {
				return false;
			}
		}

		public int hashCode() {
			// Mixes the pair list's hash and the count, then finishes with the arity 2, using the
			// same fields as equals.
			return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.currentPairList())), this.countInPair()), 2);
		}

		public int productArity() {
			return 2;
		}

	/**
	 * Element 0 is the pair list and element 1 is the boxed count; any other index throws.
	 */
	public Object productElement(int n) {
			Object result = null;
			switch(n) {
				case 0:
					result = this.currentPairList();
					break;
				case 1:
					result = BoxesRunTime.boxToInteger(this.countInPair());
					break;
				default:
					throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
			}

			return result;
		}

		public Iterator productIterator() {
			return ScalaRunTime$.MODULE$.typedProductIterator(this);
		}

		public String productPrefix() {
			return "InputCursor";
		}

		public String toString() {
			return ScalaRunTime$.MODULE$._toString(this);
		}

		public List currentPairList() {
			return this.currentPairList;
		}

		public int countInPair() {
			return this.countInPair;
		}
	}
