package ginger.text;

import java.nio.ByteOrder;

final public class BufferDefaults {
  static public BufferDefaults INSTANCE = new BufferDefaults();

  final private scala.collection.d.f emptyBuffer;
  final private ByteOrder byteOrder;

  private BufferDefaults() {
    emptyBuffer = (scala.collection.d.f) scala.collection.d.g.a.c_();
    byteOrder = ByteOrder.LITTLE_ENDIAN;
  }

  public scala.collection.d.f getEmptyBuffer() {
    return emptyBuffer;
  }

  public ByteOrder getByteOrder() {
    return byteOrder;
  }

}
