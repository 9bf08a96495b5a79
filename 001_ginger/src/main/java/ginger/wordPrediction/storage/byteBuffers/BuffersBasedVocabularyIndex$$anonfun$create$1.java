/*
 * Writes one key's entry into the index and references buffers. For a key index it fetches that
 * key's value indexes from the map-based index, puts the references buffer's current position as a
 * 4-byte offset and the value count as a 2-byte char into the index buffer, and then appends each
 * value index to the references buffer. Each node lands at the index buffer's current position,
 * and readers look up key k at k times the node size, so keys must be written in ascending order
 * starting from zero.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedVocabularyIndex$$anonfun$create$1 extends AbstractFunction1$mcVI$sp implements Serializable {
	public final Object apply (Object v1) {
		this.apply(BoxesRunTime.unboxToInt(v1));
		return BoxedUnit.UNIT;
	}
	public final void apply (int keyIndex) {
		this.apply$mcVI$sp(keyIndex);
	}
	public void apply$mcVI$sp (int keyIndex) {
		int[] valueIndexes = (int[]) this.vocabularyIndex$1
				                             .mappingFromKeysToValues()
				                             .apply(BoxesRunTime.boxToInteger(keyIndex));
		// The offset is taken before any value is appended, so it points at this key's first
		// reference; for example, if it is 40, a key with 3 values fills bytes 40 to 45.
		this.indexBuffer$1.putInt(this.referencedWordBuffer.position());
		int amountChar = Predef$.MODULE$.intArrayOps(valueIndexes).size();
		this.indexBuffer$1.putChar((char) amountChar);
		Predef$.MODULE$.intArrayOps(valueIndexes).foreach(new BuffersBasedVocabularyIndex$$anonfun$create$1$$anonfun$apply$mcVI$sp$1(this));
	}

	public ByteBuffer referencedWordBuffer;

	private ByteBuffer indexBuffer$1;
	private MapBasedVocabularyIndex vocabularyIndex$1;

	public BuffersBasedVocabularyIndex$$anonfun$create$1 (MapBasedVocabularyIndex vocabularyIndex$1, ByteBuffer indexBuffer$1, ByteBuffer referencedWordBuffer) {
		super();
		this.vocabularyIndex$1 = vocabularyIndex$1;
		this.indexBuffer$1 = indexBuffer$1;
		this.referencedWordBuffer = referencedWordBuffer;
	}

}
