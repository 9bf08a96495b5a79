package ginger.support;

import scala.dd;

/**
 * Always returns zero; serves as the default for a missing metric.
 */
public final class ZeroCounter extends scala.e.d implements dd {
    public ZeroCounter() {}

    public final long getValue() {
        return this.apply$mcJ$sp();
    }

    @Override
    public final Object apply() {
        return scala.e.u.a(getValue());
    }

    @Override
    public long apply$mcJ$sp() {
        return 0L;
    }
}
