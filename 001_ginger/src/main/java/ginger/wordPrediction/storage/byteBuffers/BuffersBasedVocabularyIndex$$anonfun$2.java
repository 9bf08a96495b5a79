/*
 * Wraps an int array in Scala's array operations so callers can treat it as a collection for size
 * or foreach.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class BuffersBasedVocabularyIndex$$anonfun$2 extends scala.runtime.AbstractFunction1 implements Serializable {
	public final Object apply (Object v1) {
		return apply((int[]) v1);
	}
	public final ArrayOps apply (int[] array) {
		return Predef$.MODULE$.intArrayOps(array);
	}

}
