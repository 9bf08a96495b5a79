package ginger.wordPrediction.storage.byteBuffers;

import java.nio.ByteBuffer;

import scala.cc;
import scala.df;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Writes one key's index node and then that key's references, so node offsets always match the
 * reference layout.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$create$1 extends i implements df {
	public final Object apply (Object v1) {
		this.apply(u.e(v1));
		return t.a;
	}
	public final void apply (int keyIndex) {
		this.apply$mcVI$sp(keyIndex);
	}
	/**
	 * Keys must be visited in ascending index order, because nodes are appended and located at key
	 * index times 6.
	 */
	public void apply$mcVI$sp (int keyIndex) {
		int[] valueIndexes = (int[]) this.vocabularyIndex$1
				                             .mappingFromKeysToValues()
				                             .apply(u.a(keyIndex));
		// The offset is recorded before any reference is written, so it points at this key's first
		// entry.
		this.indexBuffer$1.putInt(this.referencedWordBuffer.position());
		int amountChar = cc.a.b(valueIndexes).size();
		// A count above 65535 would wrap in the char cast.
		this.indexBuffer$1.putChar((char) amountChar);
		cc.a.b(valueIndexes).foreach(new BuffersBasedVocabularyIndex$$anonfun$create$1$$anonfun$apply$mcVI$sp$1(this));
	}

	public ByteBuffer referencedWordBuffer;

	private ByteBuffer indexBuffer$1;
	private MapBasedVocabularyIndex vocabularyIndex$1;

}
