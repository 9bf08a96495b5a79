package ginger.text;

import scala.c.ah;
import scala.cc;

public final class ListReverser {
    public static ListReverser instance = null;
    static { new ListReverser(); }

    private ListReverser() { instance = this; }

    public ah reverse2(ah array) {
        // Returns a reversed copy of the wrapped array.
        return ((ah) cc.a.b(array)).reverse();
    }
}
