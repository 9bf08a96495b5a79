/*
 * Factory for InputCursor that builds a cursor from a pair list and a count, passing its divider
 * field as the cursor's owner; the Object overload unboxes the count before delegating.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class SwipeGenerationJobDivider$InputCursor$ extends AbstractFunction2 implements Serializable  {
			private SwipeGenerationJobDivider divider;

			public SwipeGenerationJobDivider$InputCursor apply(List currentPairList, int countInPair) {
				return new SwipeGenerationJobDivider$InputCursor(divider, currentPairList, countInPair);
			}

	@Override
	public Object apply(Object a, Object b) {
		return apply(
		(List)a, BoxesRunTime.unboxToInt(b));
	}

	public final String toString() {
				return "InputCursor";
			}
		}
