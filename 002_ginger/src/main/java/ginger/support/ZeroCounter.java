/*
 * A no-argument function that always returns 0L, boxed by apply; PerfTimer passes one while it
 * records a duration.
 */
package ginger.support;

import scala.Serializable;

public final class ZeroCounter extends scala.e.d implements Serializable {
    public ZeroCounter() {}

    public final long getValue() {
        return this.apply$mcJ$sp();
    }

    @Override
    public final Object apply() {
        return scala.runtime.BoxesRunTime.boxToLong(getValue());
    }

    @Override
    public long apply$mcJ$sp() {
        return 0L;
    }
}
