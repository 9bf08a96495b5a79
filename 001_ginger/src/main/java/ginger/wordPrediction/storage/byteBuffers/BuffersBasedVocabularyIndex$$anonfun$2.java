package ginger.wordPrediction.storage.byteBuffers;

import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.e.g;

/**
 * Wraps a raw int array so it can be used with collection operations.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$2 extends scala.e.g implements df {
	public final Object apply (Object v1) {
		return apply((int[]) v1);
	}
	public final w apply (int[] array) {
		return cc.a.b(array);
	}

}
