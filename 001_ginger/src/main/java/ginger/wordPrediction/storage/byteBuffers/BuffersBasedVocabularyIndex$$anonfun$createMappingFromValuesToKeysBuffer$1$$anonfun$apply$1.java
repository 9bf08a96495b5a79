package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.c_2;
import scala.e.u;

/**
 * Default for the map lookup when a value index has no key.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1 extends c_2 implements df {
	public final int applyAsInt () {
		return this.apply$mcI$sp();
	}
	public final Object apply () {
		return u.a(this.applyAsInt());
	}
	// Fallback key for values that have no key
	public int apply$mcI$sp () {
		return BuffersBasedVocabularyIndex$.MODULE$.NonExistingKeyValue();
	}
	public BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1 (BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 outer) {
		super();
	}

}
