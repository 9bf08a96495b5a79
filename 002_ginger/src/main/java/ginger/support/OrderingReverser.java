package ginger.support;

import scala.cc;

/**
 * Singleton that returns the reverse of a given ordering.
 */
public final class OrderingReverser {
    private OrderingReverser() {
        super();
        instance = this;
    }

    public scala.c.aa reverseOrdering(scala.c.aa ordering) {
        final scala.c.aa base = (scala.c.aa)cc.a.b(ordering);

        return base.reverse();
    }

    public static OrderingReverser instance = null;

    static {
        new OrderingReverser();
    }
}
