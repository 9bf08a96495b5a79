/*
 * Orders CharSequences char by char as a Scala Ordering, with one shared instance created eagerly.
 * Only compare and compareChars are written out here. The other Ordering methods pass this
 * instance and their arguments to helpers on Double$.
 */
package ginger.support;

import scala.Function1;
import scala.math.Ordering.Double$;
import scala.c.av;

public class CharSequenceOrdering implements scala.math.Ordering {
    public CharSequenceOrdering() {
        super();
        instance = this;
        av.a(this);
        Double$.b(this);
    }

    public int compareChars(CharSequence left, CharSequence right) {
        // Compares up to the shorter length, then falls back to the length difference: "ab"
        // against "ac" gives 'b'-'c' = -1, and "ab" against "abc" gives 2-3 = -1.
        int limit = Math.min(left.length(),right.length());

        for(int i=0;i < limit;i++) {
            final char lch = left.charAt(i);
            final char rch = right.charAt(i);

            if(lch!=rch) {
                return lch - rch;
            }
        }

        return left.length() - right.length();
    }

    @Override
    public boolean gt(Object o1, Object o2) {
        return Double$.d(this,o1,o2);
    }

    @Override
    public boolean gteq(Object o1, Object o2) {
        return Double$.b(this,o1,o2);
    }

    @Override
    public boolean lt(Object o1, Object o2) {
        return Double$.c(this,o1,o2);
    }

    @Override
    public boolean lteq(Object o1, Object o2) {
        return Double$.a(this,o1,o2);
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments are cast to CharSequence, so any other type throws ClassCastException.
        return compareChars((CharSequence)arg0,(CharSequence)arg1);
    }

    @Override
    public Object max(Object x, Object y) {
        return Double$.e(this,x,y);
    }

    @Override
    public scala.math.Ordering on(Function1 f) {
        return Double$.a(this,f);
    }

    @Override
    public scala.math.Ordering reverse() {
        return Double$.a(this);
    }

    public static CharSequenceOrdering instance = null;

    static {
        new CharSequenceOrdering();
    }
}
