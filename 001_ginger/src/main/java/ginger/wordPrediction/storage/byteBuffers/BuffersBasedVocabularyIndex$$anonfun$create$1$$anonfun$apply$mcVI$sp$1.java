/*
 * Writes one referenced value index into the shared references buffer as a 2-byte char, which
 * advances that buffer's position; the per-key writer runs it once for each value index of a key.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedVocabularyIndex$$anonfun$create$1$$anonfun$apply$mcVI$sp$1
		extends AbstractFunction1 implements Serializable {
	private final BuffersBasedVocabularyIndex$$anonfun$create$1 outer;

	public final Object apply (Object v1) {
		return apply(BoxesRunTime.unboxToInt(v1));
	}
	public final ByteBuffer apply (int wordIndex) {
		// The char cast keeps only the low 16 bits, so an index such as 65536 is written as 0.
		return this.outer.referencedWordBuffer.putChar((char) wordIndex);
	}

	public BuffersBasedVocabularyIndex$$anonfun$create$1$$anonfun$apply$mcVI$sp$1 (BuffersBasedVocabularyIndex$$anonfun$create$1 outer) {
		super();
		this.outer = outer;
	}

}
