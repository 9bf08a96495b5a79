/*
 * Maps one value index to its word through the owning index's values vocabulary;
 * iterateMappedWords applies it to turn a traversal of indexes into words.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedVocabularyIndex$$anonfun$iterateMappedWords$1 extends AbstractFunction1 implements Serializable {
	private final BuffersBasedVocabularyIndex outer;

	public final Object apply (Object v1) {
		return apply(BoxesRunTime.unboxToInt(v1));
	}
	public final CharSequence apply (int value) {
		return this.outer.valuesVocabulary().getWord(value);
	}

	public BuffersBasedVocabularyIndex$$anonfun$iterateMappedWords$1 (BuffersBasedVocabularyIndex outer) {
		super();
		this.outer = outer;
	}

}
