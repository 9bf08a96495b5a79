/*
 * Writes one 2-byte slot of the value-to-key lookup buffer for a pair of word and value index. It
 * looks the value index up in the captured map, falls back to the marker supplier when the index
 * is absent, and puts the result as a char at the buffer's current position. Slot order is
 * therefore the order in which the pairs arrive, which must be ascending value index.
 */
package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.MatchError;
import scala.collection.immutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 extends AbstractFunction1 implements Serializable {
	public final Object apply (Object v1) {
		return apply((Tuple2) v1);
	}
	public final ByteBuffer apply (Tuple2 wordAndIndex) {
		// A null pair does not match the pattern and raises MatchError.
		if(wordAndIndex == null)
		   throw new MatchError(wordAndIndex);
		else
		   {
			int valueIndex = wordAndIndex._2$mcI$sp();
			return this.buffer$1.putChar((char) BoxesRunTime.unboxToInt(this.valuesToKeys$1
					                                                              .getOrElse(BoxesRunTime.boxToInteger(valueIndex), new BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1(this))));
		}
	}

	public BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 (Map valuesToKeys$1, ByteBuffer buffer$1) {
		super();
		this.valuesToKeys$1 = valuesToKeys$1;
		this.buffer$1 = buffer$1;
	}
	private final Map valuesToKeys$1;
	private final ByteBuffer buffer$1;

}
