package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;

public final class TreeBasedTrie$$anonfun$4 extends g implements df {

	/**
	 * Turns a word/frequency pair into a WordWithFrequency, capping the frequency at
	 * Integer.MAX_VALUE so a count above the int range does not wrap to a negative value.
	 */
	public final WordWithFrequency apply( dm pair) {
		WordWithFrequency result;
		if (pair != null) {
			String word = (String)pair.a();
			long frequency = pair.k();
			result = new WordWithFrequency(word, TreeBasedTrie$.MODULE$.ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt(frequency));
		} else {
			throw new bt(pair);
		}

		return result;
	}

	@Override
	public final Object apply( Object v1) {
		return apply((dm) v1);
	}
}
