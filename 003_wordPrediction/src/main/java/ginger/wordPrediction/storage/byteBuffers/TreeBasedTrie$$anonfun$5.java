package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class TreeBasedTrie$$anonfun$5 extends g implements df {

	@Override
	public final Object apply( Object v1) {
		return apply((dm) v1);
	}

	/**
	 * Keeps the word but replaces its long frequency with the int-capped value, for example
	 * 5000000000 becomes 2147483647.
	 */
	public final dm apply( dm pair) {
		dm result;
		if (pair != null) {
			String word = (String)pair.a();
			long frequency = pair.k();
			result = new dm(word, u.a(TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(frequency)));
		} else {
			throw new bt(pair);
		}

		return result;
	}
}
