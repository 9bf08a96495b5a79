/*
 * An eagerly created shared helper that returns the reverse of a given Ordering; implicitly simply
 * returns the ordering passed in.
 */
package ginger.support;

import scala.Predef$;

public final class OrderingReverser {
    private OrderingReverser() {
        super();
        instance = this;
    }

    public scala.math.Ordering reverseOrdering(scala.math.Ordering ordering) {
        final scala.math.Ordering base = Predef$.MODULE$.implicitly(ordering);

        return base.reverse();
    }

    public static OrderingReverser instance = null;

    static {
        new OrderingReverser();
    }
}
