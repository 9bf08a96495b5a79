/*
 * Lazily supplies the default range of reference positions for one key, running from zero up to
 * that key's stored reference count, for use when no amount filter is given.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.collection.immutable.Range;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.RichInt$;

public final class BuffersBasedVocabularyIndex$$anonfun$1 extends scala.runtime.AbstractFunction0 implements Serializable {
	public final Range apply () {
		// A count of zero gives an empty range, so nothing is iterated.
		return RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.amount$1);
	}
	private final char amount$1;
	public BuffersBasedVocabularyIndex$$anonfun$1 (BuffersBasedVocabularyIndex index, char amount$1) {
		super();
		this.amount$1 = amount$1;
	}

}
