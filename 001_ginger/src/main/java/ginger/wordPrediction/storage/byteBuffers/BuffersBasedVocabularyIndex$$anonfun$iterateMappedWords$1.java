package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Maps a value index to its word in the values vocabulary.
 */
public final class BuffersBasedVocabularyIndex$$anonfun$iterateMappedWords$1 extends g implements df {
	private final BuffersBasedVocabularyIndex outer;

	public final Object apply (Object v1) {
		return apply(u.e(v1));
	}
	public final CharSequence apply (int value) {
		return this.outer.valuesVocabulary().getWord(value);
	}

	public BuffersBasedVocabularyIndex$$anonfun$iterateMappedWords$1 (BuffersBasedVocabularyIndex outer) {
		super();
		this.outer = outer;
	}

}
