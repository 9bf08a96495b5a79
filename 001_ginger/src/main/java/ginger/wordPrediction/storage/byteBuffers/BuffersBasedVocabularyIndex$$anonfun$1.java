package ginger.wordPrediction.storage.byteBuffers;

import scala.cc;
import scala.collection.c.bt;
import scala.df;
import scala.e.a_2;
import scala.e.ad;

/**
 * Supplies the default amount range for a key, starting at 0 and ending at that key's stored
 * reference count.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$1 extends scala.e.a_2 implements df {
	public final bt apply () {
		return ad.a.c(cc.a.a(0), this.amount$1);
	}
	/**
	 * The count as read from the index node, at most 65535.
	 */
	private final char amount$1;
	public BuffersBasedVocabularyIndex$$anonfun$1 (BuffersBasedVocabularyIndex index, char amount$1) {
		super();
		this.amount$1 = amount$1;
	}

}
