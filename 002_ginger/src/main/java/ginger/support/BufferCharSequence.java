/*
 * Presents a run of two-byte chars stored in a ByteBuffer as a CharSequence without copying them.
 * The offset counts bytes and the length counts chars. Every read uses the buffer's absolute
 * getChar, so the buffer's byte order decides how each pair is read and its position is left
 * unchanged. Equality and hashing are defined by the chars, so a view can be compared with any
 * other CharSequence.
 */
package ginger.support;

import java.nio.ByteBuffer;

public class BufferCharSequence implements CharSequence {
    private final ByteBuffer buffer;
    private final int offset;
    private final int length;

    public BufferCharSequence(ByteBuffer buffer, int offset, int length) {
        super();
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public char charAt(int index) {
        if(index < 0 || index >= length) {
            throw new StringIndexOutOfBoundsException(index);
        }
        
        // Each char takes two bytes in the buffer.
        return getBuffer().getChar(getOffset() + index*2);
    }

    @Override
    public boolean equals(Object arg0) {
        if(arg0 instanceof BufferCharSequence) {
            final BufferCharSequence other = (BufferCharSequence)arg0;
            
            // Two views over the same buffer with matching length and offset are equal; otherwise
            // the chars are compared below.
            if(other.getBuffer()==getBuffer() && other.length()==length && other.getOffset()==getOffset()) {
                return true;
            }
        }
        
        if(arg0 instanceof CharSequence) {
            CharSequence other = (CharSequence)arg0;
            
            if(other.length() != length) return false;
            
            for(int i=0;i<length;i++) {
                if(charAt(i)!=other.charAt(i)) {
                    return false;
                }
            }
            
            return true;
        }
        
        return super.equals(arg0);
    }

    @Override
    public int hashCode() {
        // Uses the same polynomial as String.hashCode, so a view hashes like a String with the
        // same chars.
        int hash = 0;
        for(int index=0;index < this.length;index++) {
            hash = (hash * 31) + charAt(index);
        }
        
        return hash;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        if(start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }
        
        if(end > length) {
            throw new StringIndexOutOfBoundsException(end);
        }
        
        // The start index is scaled to bytes: a view at offset 10 asked for subSequence(2,5)
        // yields offset 14 and length 3.
        return new BufferCharSequence(getBuffer(),getOffset() + start*2,end - start);
    }
    
    @Override
    public String toString() {
        // Copies the chars into a new String, so later writes to the buffer do not change the
        // returned value.
        final char[] chars = new char[length];
        for(int i=0;i<length;i++) {
            chars[i] = charAt(i);
        }
        
        return new String(chars);
    }
}
