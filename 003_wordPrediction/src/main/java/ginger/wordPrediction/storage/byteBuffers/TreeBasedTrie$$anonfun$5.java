/*
 * Function object that maps a (word, long frequency) pair to a (word, Integer) pair with the
 * frequency capped to the int range. It keeps the result as a tuple instead of building a
 * WordWithFrequency.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TreeBasedTrie$$anonfun$5 extends AbstractFunction1 implements Serializable {

	@Override
	public final Object apply( Object v1) {
		return apply((Tuple2) v1);
	}

	public final Tuple2 apply( Tuple2 pair) {
		Tuple2 result;
		if (pair != null) {
			String word = (String)pair._1();
			long frequency = pair._2$mcJ$sp();
			// Counts up to 2147483647 pass unchanged and larger ones become 2147483647. A null
			// pair raises MatchError.
			result = new Tuple2(word, BoxesRunTime.boxToInteger(TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(frequency)));
		} else {
			throw new MatchError(pair);
		}

		return result;
	}
}
