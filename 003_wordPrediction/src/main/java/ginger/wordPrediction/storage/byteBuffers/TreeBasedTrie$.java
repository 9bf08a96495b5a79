/*
 * Singleton holding the helper that narrows long frequencies to int.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class TreeBasedTrie$ implements Serializable {

	public int ginger$wordPrediction$storage$byteBuffers$TreeBasedTrie$$freqToInt( long freqAsLong) {
		// Caps from above only: 5000000000 becomes 2147483647, and any value at or below
		// 2147483647 is cast directly.
		return freqAsLong > 2147483647L ? 2147483647 : (int) freqAsLong;
	}

	private TreeBasedTrie$() {
		MODULE$ = this;
	}
        
      public static TreeBasedTrie$ MODULE$ = null;

      static {
          new TreeBasedTrie$();
      }
}
