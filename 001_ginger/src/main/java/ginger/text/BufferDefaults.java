/*
 * Singleton holding a shared empty Scala ArrayBuffer and little-endian byte order, both set once
 * in the private constructor; every caller of getEmptyBuffer gets the same mutable buffer object.
 */
package ginger.text;

import java.nio.ByteOrder;

final public class BufferDefaults {
  static public BufferDefaults INSTANCE = new BufferDefaults();

  final private scala.collection.mutable.ArrayBuffer emptyBuffer;
  final private ByteOrder byteOrder;

  private BufferDefaults() {
    emptyBuffer = (scala.collection.mutable.ArrayBuffer) scala.collection.mutable.ArrayBuffer$.MODULE$.empty();
    byteOrder = ByteOrder.LITTLE_ENDIAN;
  }

  public scala.collection.mutable.ArrayBuffer getEmptyBuffer() {
    return emptyBuffer;
  }

  public ByteOrder getByteOrder() {
    return byteOrder;
  }

}
