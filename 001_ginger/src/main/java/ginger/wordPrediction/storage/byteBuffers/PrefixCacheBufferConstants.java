/*
 * Single shared holder of the padding value 65535, the largest char, which marks unused two-byte
 * top-word slots; INSTANCE is set while the static initializer constructs it.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;

public final class PrefixCacheBufferConstants implements Serializable {
    public static PrefixCacheBufferConstants INSTANCE = null;

    static {
        new PrefixCacheBufferConstants();
    }

    private final int paddingValue;

    public final int paddingValue() {
        return this.paddingValue;
    }

    private PrefixCacheBufferConstants() {
        INSTANCE = this;

        this.paddingValue = 65535;
    }
}
