package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.collection.c.bg;
import scala.df;
import scala.e.g;

/**
 * Builds the value-to-key buffer from a key-to-value map, sized by the index's values vocabulary.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$3 extends g implements df {
	public final Object apply (Object v1) {
		return apply((bg) v1);
	}
	public final ByteBuffer apply (bg keysToValues) {
		return BuffersBasedVocabularyIndex$.MODULE$.createMappingFromValuesToKeysBuffer(keysToValues, this.vocabularyIndex$1.valuesVocabulary());
	}

	private MapBasedVocabularyIndex vocabularyIndex$1;

}
