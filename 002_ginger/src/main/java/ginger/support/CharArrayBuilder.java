/*
 * Collects chars into an array whose length is fixed at construction and exposes the filled prefix
 * as a CharSequence. The array never grows, so appending past its length throws
 * ArrayIndexOutOfBoundsException. size counts the chars appended so far and bounds length,
 * equality, hashing and toString.
 */
package ginger.support;

import scala.Predef$;

public class CharArrayBuilder implements CharSequence {
    private final char[] chars;
    private int size;

    public CharArrayBuilder(int size) {
        super();
        this.chars = new char[size];
        this.size = 0;
    }

    public CharArrayBuilder(String s) {
        // Sizes the array to exactly the string's length, so no further appends fit.
        this(s.length());

        for(int i=0;i<s.length();i++) {
            append(s.charAt(i));
        }
    }

    private void setSize(int value) {
        size = value;
    }

    private int getSize() {
        return size;
    }

    public void append(char ch) {
        getChars()[getSize()] = ch;

        setSize(getSize() + 1);
    }

    /**
     * Overwrites a char in place without changing size.
     */
    public void setCharAt(int index,char ch) {
        getChars()[index] = ch;
    }

    public char[] getChars() {
        return chars;
    }

    @Override
    public char charAt(int index) {
        return getChars()[index];
    }

    @Override
    public boolean equals(Object arg0) {
        if(arg0 instanceof CharSequence) {
            final CharSequence other = (CharSequence)arg0;

            // Compares only the first size chars against any CharSequence and ignores the rest of
            // the array.
            if(other.length() != getSize()) return false;

            for(int i=0;i<getSize();i++) {
                if(charAt(i)!=other.charAt(i)) return false;
            }

            return true;
        }

        if(arg0 instanceof Object) {
            return this == arg0;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;

        for(int index=0;index < this.getSize();index++) {
            hash = (hash * 31) + charAt(index);
        }

        return hash;
    }

    @Override
    public int length() {
        return getSize();
    }

    // Always throws.
    @Override
    public CharSequence subSequence(int arg0, int arg1) {
        try {
            // Predef's ??? throws NotImplementedError, which rethrow passes on unchanged.
            throw Predef$.MODULE$.$qmark$qmark$qmark();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        return new String(getChars(),0,getSize());
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is, and callers can
        // write throw rethrow(...) without a throws clause.
        throw (T) thrown;
    }
}
