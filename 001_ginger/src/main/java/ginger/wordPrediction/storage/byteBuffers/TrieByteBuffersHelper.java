/*
 * Singleton with no members besides INSTANCE, which the private constructor sets during class
 * initialisation.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class TrieByteBuffersHelper {
    public static TrieByteBuffersHelper INSTANCE;

    static {
        new TrieByteBuffersHelper();
    }

    private TrieByteBuffersHelper() {
        INSTANCE = this;
    }


}
