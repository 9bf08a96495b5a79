/*
 * Singleton holding a private node size of 12 bytes, the same as TrieBufferFactory's node-buffer
 * record size.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class TrieNodeConstants implements Serializable {
    public static TrieNodeConstants INSTANCE;
    private final int NodeSize = 12;

    private TrieNodeConstants() {
        INSTANCE = this;
    }

    static {
        new TrieNodeConstants();
    }


}
