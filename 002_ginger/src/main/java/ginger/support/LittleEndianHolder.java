/*
 * An eagerly created shared holder for a mutable ArrayBuffer that starts empty and for the
 * little-endian byte order. Every user of instance sees the same buffer, so changes made through
 * getBuffer are shared.
 */
package ginger.support;

import java.nio.ByteOrder;

public final class LittleEndianHolder {
    private final scala.collection.mutable.ArrayBuffer buffer;
    private final ByteOrder order;

    private LittleEndianHolder() {
        super();
        instance = this;
        buffer = (scala.collection.mutable.ArrayBuffer)scala.collection.mutable.ArrayBuffer$.MODULE$.empty();
        order = ByteOrder.LITTLE_ENDIAN;
    }

    public scala.collection.mutable.ArrayBuffer getBuffer() {
        return this.buffer;
    }

    public ByteOrder getOrder() {
        return this.order;
    }

    public static LittleEndianHolder instance = null;

    static {
        new LittleEndianHolder();
    }
}
