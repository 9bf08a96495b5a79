/*
 * Function object that pulls the long frequency out of a (word, frequency) pair, and the Object
 * overload boxes it back to a Long.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TreeBasedTrie$$anonfun$3 extends AbstractFunction1 implements Serializable {

	public final long apply( Tuple2 pair) {
		long frequency;
		if (pair != null) {
			// Reads the second element as a primitive long.
			frequency = pair._2$mcJ$sp();
		} else {
			// A null pair cannot be matched, so it raises MatchError rather than a
			// NullPointerException.
			throw new MatchError(pair);
		}

		return frequency;
	}

	@Override
	public final Object apply( Object v1) {
		return BoxesRunTime.boxToLong(apply((Tuple2) v1));
	}
}
