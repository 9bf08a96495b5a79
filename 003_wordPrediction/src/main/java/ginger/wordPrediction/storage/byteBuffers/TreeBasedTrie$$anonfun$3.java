package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class TreeBasedTrie$$anonfun$3 extends g implements df {

	/**
	 * Extracts the long frequency from a word/frequency pair; a null pair throws a match error
	 * instead of a NullPointerException.
	 */
	public final long apply( dm pair) {
		long frequency;
		if (pair != null) {
			frequency = pair.k();
		} else {
			throw new bt(pair);
		}

		return frequency;
	}

	@Override
	public final Object apply( Object v1) {
		return u.a(apply((dm) v1));
	}
}
