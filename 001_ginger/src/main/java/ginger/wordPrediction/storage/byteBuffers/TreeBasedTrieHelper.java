/*
 * Singleton whose freqToInt narrows a long count to int, clamping anything above
 * Integer.MAX_VALUE; for example, 3,000,000,000 becomes 2147483647 while 42 stays 42.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class TreeBasedTrieHelper implements Serializable {
    public static TreeBasedTrieHelper INSTANCE;

    static {
        new TreeBasedTrieHelper();
    }

    public int freqToInt(long frequency) {
        return frequency > (long)Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)frequency;
    }

    private TreeBasedTrieHelper() {
        INSTANCE = this;
    }


}
