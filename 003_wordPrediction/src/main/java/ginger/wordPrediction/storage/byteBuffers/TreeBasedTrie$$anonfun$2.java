/*
 * Function object that turns a split record into a (word, frequency) pair by trimming the first
 * field and parsing the second as a long.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TreeBasedTrie$$anonfun$2 extends AbstractFunction1 implements Serializable {

	@Override
	public final Object apply( Object v1) {
		return apply((String[]) v1);
	}

	public final Tuple2 apply( String[] split) {
		// Fields past index 1 are ignored. Fewer than two fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric count throws NumberFormatException; ["
		// cat ", "12"] gives ("cat", 12L).
		return new Tuple2(split[0].trim(), BoxesRunTime.boxToLong(new StringOps(Predef$.MODULE$.augmentString(split[1])).toLong()));
	}
}
