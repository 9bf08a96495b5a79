package ginger.wordPrediction.swipe;

import scala.collection.c.ao;
import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Companion factory for cursors; the cursors it builds carry its divider field.
 */
public class SwipeGenerationJobDivider$InputCursor$ extends l implements df  {
			private SwipeGenerationJobDivider divider;

			public SwipeGenerationJobDivider$InputCursor apply(ao currentPairList, int countInPair) {
				return new SwipeGenerationJobDivider$InputCursor(divider, currentPairList, countInPair);
			}

	@Override
	public Object apply(Object a, Object b) {
		return apply(
		(ao)a, u.e(b));
	}

	public final String toString() {
				return "InputCursor";
			}
		}
