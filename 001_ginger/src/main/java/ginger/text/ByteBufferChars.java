/*
 * A CharSequence view over len two-byte chars stored in a ByteBuffer from byte offset off, read
 * through the buffer on every access, so later writes to the buffer show through. equals first
 * tests identity, then treats two views of the same buffer object as equal by offset and length,
 * and otherwise compares char by char with any CharSequence. hashCode, toString and subSequence
 * all work through charAt or the same offset arithmetic.
 */
package ginger.text;

import java.nio.ByteBuffer;

public class ByteBufferChars implements CharSequence {
  final private ByteBuffer buffer;
  final private int off;
  final private int len;

  public ByteBufferChars(ByteBuffer buffer, int off, int len) {
    this.buffer = buffer;
    this.off = off;
    this.len = len;
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public int getOffset() {
    return off;
  }

  @Override
  public char charAt(int index) {
    // Index counts chars, not bytes: char i sits at byte offset off + 2 * i and is read in the
    // buffer's own byte order, e.g. off 10, index 3 reads bytes 16 and 17.
    if((index < 0) || (index >= len)) {
      throw new StringIndexOutOfBoundsException(index);
    } else {
      ByteBuffer buffer = getBuffer();
      int offset = getOffset();
      // each char takes two bytes in the buffer
      return buffer.getChar(offset + (index * 2));
    }
  }

  @Override
  public boolean equals(Object that) {
    if((that instanceof Object) && (this == that)) {
      return true;
    } else if((that instanceof ByteBufferChars) && (((ByteBufferChars) that).getBuffer() == getBuffer())) {
      ByteBufferChars $that = (ByteBufferChars) that;
      return ($that.length() == length()) && ($that.getOffset() == getOffset());
    } else if(that instanceof CharSequence) {
      CharSequence $that = (CharSequence) that;
      if($that.length() != length()) {
        return false;
      } else {
        for(int i = 0; i < length(); i++) {
          if(charAt(i) != $that.charAt(i)) return false;
        }
        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Same polynomial as String.hashCode, e.g. "ab" gives 97 * 31 + 98 = 3105.
    int hash = 0;
    for(int i = 0; i < length(); i++) {
      hash = hash * 31 + charAt(i);
    }
    return hash;
  }

  @Override
  public int length() {
    return len;
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    if(start < 0) {
      throw new StringIndexOutOfBoundsException(start);
    } else if(end > length()) {
      throw new StringIndexOutOfBoundsException(end);
    } else {
      ByteBuffer buffer = getBuffer();
      int offset = getOffset();
      // The new view shares the buffer; start is doubled into a byte offset, e.g. offset 4 and
      // start 2 give byte offset 8 with end - start chars.
      return new ByteBufferChars(buffer, offset + (start * 2), end - start);
    }
  }

  @Override
  public String toString() {
    char[] chars = new char[len];

    for(int i = 0; i < len; i++) {
      chars[i] = charAt(i);
    }

    return new String(chars);
  }

}
