/*
 * Shared instance whose reverse2 returns the reverse of the given Ordering, so sorting with it
 * gives the opposite order.
 */
package ginger.text;

import scala.math.Ordering;
import scala.Predef$;

public final class ListReverser {
    public static ListReverser instance = null;
    static { new ListReverser(); }

    private ListReverser() { instance = this; }

    public Ordering reverse2(Ordering array) {
        return Predef$.MODULE$.implicitly(array).reverse();
    }
}
