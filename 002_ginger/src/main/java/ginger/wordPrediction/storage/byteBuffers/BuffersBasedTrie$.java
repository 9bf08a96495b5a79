/*
 * Holds the single BuffersBasedTrie$ instance, created on class load and stored in MODULE$.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class BuffersBasedTrie$ implements Serializable {
    public static BuffersBasedTrie$ MODULE$ = null;

    static  {
        new BuffersBasedTrie$();
    }

    private BuffersBasedTrie$() {
        MODULE$ = this;
    }
}
