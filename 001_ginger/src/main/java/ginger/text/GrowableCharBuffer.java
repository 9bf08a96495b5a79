/*
 * A fixed-capacity mutable CharSequence: a char array sized once at construction plus a logical
 * length marking how many leading chars are content. append writes at the current length and
 * advances it, setContents and setLength check against capacity, and equals, hashCode, subSequence
 * and toString look only at the first length chars. The String constructor sizes capacity to
 * exactly that string, so no further append fits.
 */
package ginger.text;

import scala.Predef$;
import scala.collection.mutable.WrappedArray;
import scala.StringContext;

public class GrowableCharBuffer implements CharSequence {
  final private int capacity;
  /**
   * Count of visible chars; the array may still hold older chars beyond it after a shrink or
   * rewrite.
   */
  private int length;
  final private char[] chars;

  public GrowableCharBuffer(int capacity) {
    this.capacity = capacity;
    chars = new char[capacity];
    length = 0;
  }

  public GrowableCharBuffer(String str) {
    this(str.length());
    replaceContents(str);
  }

  public char[] getChars() {
    return chars;
  }

  private int currentLength() {
    return length;
  }

  private void updateLength(int newLength) {
    length = newLength;
  }

  /**
   * Resets length to zero and appends each char, so the text must already be known to fit;
   * setContents checks this and the String constructor sizes the array to match.
   */
  private void replaceContents(String text) {
    updateLength(0);
    for(int i = 0; i < text.length(); i++) {
      append(text.charAt(i));
    }
  }

  /**
   * No capacity check here: appending when length equals capacity throws
   * ArrayIndexOutOfBoundsException from the array write, before length changes.
   */
  public void append(char toAppend) {
    char[] array = getChars();
    int position = currentLength();

    array[position] = toAppend;
    updateLength(currentLength() + 1);
  }

  /**
   * Raising the length within capacity exposes whatever chars the array already holds, zero chars
   * if never written, e.g. capacity 8, length 3, setLength(5) makes slots 3 and 4 visible.
   */
  public void setLength(int newLength) {
    if(newLength > capacity) {
      WrappedArray parts = Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"length ", " is higher than capacity ", ""});
      String message = new StringContext(parts).s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{scala.runtime.BoxesRunTime.boxToInteger(newLength), scala.runtime.BoxesRunTime.boxToInteger(capacity)}));

      throw new StringIndexOutOfBoundsException(message);
    }

    updateLength(newLength);
  }

  /**
   * Writes straight into the array without touching length, so an index at or past length changes
   * storage that stays hidden until length covers it.
   */
  public void setCharAt(int index, char ch) {
    char[] array = getChars();
    array[index] = ch;
  }

  public void setContents(String text) {
    // The capacity check runs before replaceContents resets length, so an oversized text throws
    // and leaves the old contents intact.
    if(text.length() > capacity) {
      WrappedArray parts = Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"length ", " is higher than capacity ", ""});
      String message = new StringContext(parts).s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{scala.runtime.BoxesRunTime.boxToInteger(text.length()), scala.runtime.BoxesRunTime.boxToInteger(capacity)}));

      throw new StringIndexOutOfBoundsException(message);
    }

    replaceContents(text);
  }

  @Override
  public char charAt(int index) {
    // Bounds come from the array, not length, so an index between length and capacity returns a
    // stored or zero char instead of throwing.
    return getChars()[index];
  }

  @Override
  public boolean equals(Object that) {
    if((that instanceof Object) && (this == that)) {
      return true;
    } else if(that instanceof CharSequence) {
      CharSequence $that = (CharSequence) that;
      if($that.length() != currentLength()) {
        return false;
      } else {
        for(int i = 0; i < currentLength(); i++) {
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
    // Same polynomial as String.hashCode over the visible chars only.
    int hash = 0;
    for(int i = 0; i < currentLength(); i++) {
      hash = hash * 31 + charAt(i);
    }
    return hash;
  }

  @Override
  public int length() {
    return currentLength();
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    if(start < 0) {
      throw new StringIndexOutOfBoundsException(start);
    } else if(end > currentLength()) {
      throw new StringIndexOutOfBoundsException(end);
    } else {
      // Copies the chars into a new buffer of capacity end - start, so unlike ByteBufferChars the
      // result shares no storage with this one.
      GrowableCharBuffer buffer = new GrowableCharBuffer(end - start);
      for(; start < end; start++) {
        buffer.append(charAt(start));
      }
      return buffer;
    }
  }

  @Override
  public String toString() {
    return new String(chars, 0, currentLength());
  }

}
