package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.c.ao;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Class to efficiently represent the pairs of first and lastLetter and the distribution of candidates among them. Used internally by nextChunk().
 */
public class SwipeGenerationJobDivider$InputCursor implements cm, df {
		public final SwipeGenerationJobDivider divider;

	public SwipeGenerationJobDivider getDivider() {
		return divider;
	}

	private final ao currentPairList;
		private final int countInPair;

		public SwipeGenerationJobDivider$InputCursor(SwipeGenerationJobDivider param, ao currentPairList, int countInPair) {
			this.currentPairList = currentPairList;
			this.countInPair = countInPair;
			this.divider = param;
			co.c(this);
		}

		/**
		 * Moves forward within the head pair; on reaching or passing its end it drops to the next
		 * pair at offset 0, and any overshoot is not carried over. The head pair must exist.
		 */
		public SwipeGenerationJobDivider$InputCursor advance(int numPairs) {
			return this.countInPair() + numPairs < ((FirstLastLetterPair)this.currentPairList().head()).amountOfCanidates() ? new SwipeGenerationJobDivider$InputCursor(this.getDivider(), this.currentPairList(), this.countInPair() + numPairs) : new SwipeGenerationJobDivider$InputCursor(this.getDivider(), (ao)this.currentPairList().tail(), 0);
		}

		public boolean canEqual(Object that) {
			return that instanceof SwipeGenerationJobDivider$InputCursor;
		}

		/**
		 * divider takes no part in equality or the hash.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (o instanceof SwipeGenerationJobDivider$InputCursor) {
				SwipeGenerationJobDivider$InputCursor that = (SwipeGenerationJobDivider$InputCursor)o;
				ao thisPairList = this.currentPairList();
				ao thatPairList = that.currentPairList();
				return (thisPairList == null ? thatPairList == null : thisPairList.equals(thatPairList))
						&& this.countInPair() == that.countInPair() && that.canEqual(this);
			} else {
				return false;
			}
		}

		public int hashCode() {
			return ag.c(ag.a(ag.a(-889275714, ag.a(this.currentPairList())), this.countInPair()), 2);
		}

		public int productArity() {
			return 2;
		}

	public Object productElement(int n) {
			Object result = null;
			switch(n) {
				case 0:
					result = this.currentPairList();
					break;
				case 1:
					result = u.a(this.countInPair());
					break;
				default:
					throw new IndexOutOfBoundsException(u.a(n).toString());
			}

			return result;
		}

		public cp productIterator() {
			return ae.a.c(this);
		}

		public String productPrefix() {
			return "InputCursor";
		}

		public String toString() {
			return ae.a.a(this);
		}

		public ao currentPairList() {
			return this.currentPairList;
		}

		public int countInPair() {
			return this.countInPair;
		}
	}
