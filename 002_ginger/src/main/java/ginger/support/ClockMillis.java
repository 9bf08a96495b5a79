/*
 * A clock function that returns the current time in milliseconds since the epoch from new Date();
 * apply boxes the long returned by the specialized apply$mcJ$sp.
 */
package ginger.support;

import java.util.Date;

import scala.Serializable;

public final class ClockMillis extends scala.e.d implements Serializable {
    public ClockMillis() {}

    public final long getMillis() {
        return this.apply$mcJ$sp();
    }

    @Override
    public final Object apply() {
        return scala.runtime.BoxesRunTime.boxToLong(getMillis());
    }

    @Override
    public long apply$mcJ$sp() {
        return new Date().getTime();
    }
}
