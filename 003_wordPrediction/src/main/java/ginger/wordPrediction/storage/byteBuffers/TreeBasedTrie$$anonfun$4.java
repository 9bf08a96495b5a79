/*
 * Function object that turns a (word, long frequency) pair into a WordWithFrequency, narrowing the
 * frequency to an int on the way; a null pair raises MatchError.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class TreeBasedTrie$$anonfun$4 extends AbstractFunction1 implements Serializable {

	public final WordWithFrequency apply( Tuple2 pair) {
		WordWithFrequency result;
		if (pair != null) {
			String word = (String)pair._1();
			long frequency = pair._2$mcJ$sp();
			// freqToInt caps the count at Integer.MAX_VALUE, so 3000000000 is stored as 2147483647
			// instead of wrapping to a negative int.
			result = new WordWithFrequency(word, TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(frequency));
		} else {
			throw new MatchError(pair);
		}

		return result;
	}

	@Override
	public final Object apply( Object v1) {
		return apply((Tuple2) v1);
	}
}
