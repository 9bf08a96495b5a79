package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.bt;
import scala.collection.c.bg;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Writes the key for each value in value-index order, so slot i holds the key of value i.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 extends g implements df {
	public final Object apply (Object v1) {
		return apply((dm) v1);
	}
	public final ByteBuffer apply (dm tuple4) {
		// A null pair fails with a match error rather than writing a slot.
		if(tuple4 == null)
		   throw new bt(tuple4);
		else
		   {
			// Only the index half of the word and index pair is used; the word itself is ignored.
			int valueIndex = tuple4.j();
			// Key indexes are stored as chars, so keys above 65534 cannot be told apart from the
			// no-key marker.
			return this.buffer$1.putChar((char) u.e(this.valuesToKeys$1
					                                                              .a(u.a(valueIndex), new BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1$$anonfun$apply$1(this))));
		}
	}

	public BuffersBasedVocabularyIndex$$anonfun$createMappingFromValuesToKeysBuffer$1 (bg valuesToKeys$1, ByteBuffer buffer$1) {
		super();
		this.valuesToKeys$1 = valuesToKeys$1;
		this.buffer$1 = buffer$1;
	}
	private final bg valuesToKeys$1;
	private final ByteBuffer buffer$1;

}
