/*
 * Supplies the default for the value-to-key lookup: the companion's NonExistingKeyValue marker,
 * which getKeyByValue later reads back as null.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction0$mcI$sp;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1 extends AbstractFunction0$mcI$sp implements Serializable {
	public final int applyAsInt () {
		return this.apply$mcI$sp();
	}
	public final Object apply () {
		return BoxesRunTime.boxToInteger(this.applyAsInt());
	}
	// Fallback key for values that have no key
	public int apply$mcI$sp () {
		return BuffersBasedVocabularyIndex$.MODULE$.NonExistingKeyValue();
	}
	public BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1 (BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 outer) {
		super();
	}

}
