/*
 * Turns a map from keys to values into the value-to-key lookup buffer by passing it to the
 * companion's createMappingFromValuesToKeysBuffer, together with the values vocabulary of the
 * captured map-based index.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.collection.immutable.Map;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class BuffersBasedVocabularyIndex$$anonfun$3 extends AbstractFunction1 implements Serializable {
	public final Object apply (Object v1) {
		return apply((Map) v1);
	}
	public final ByteBuffer apply (Map keysToValues) {
		return BuffersBasedVocabularyIndex$.MODULE$.createMappingFromValuesToKeysBuffer(keysToValues, this.vocabularyIndex$1.valuesVocabulary());
	}

	/**
	 * Set once at construction; supplies the values vocabulary on every call.
	 */
	private MapBasedVocabularyIndex vocabularyIndex$1;

	public BuffersBasedVocabularyIndex$$anonfun$3 (MapBasedVocabularyIndex vocabularyIndex$1) {
		super();
		this.vocabularyIndex$1 = vocabularyIndex$1;
	}

}
