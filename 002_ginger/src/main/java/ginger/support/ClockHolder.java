/*
 * An eagerly created shared holder for a no-argument clock function, set to a ClockMillis on
 * construction.
 */
package ginger.support;

public final class ClockHolder {
    private scala.Function0 clock;

    private ClockHolder() {
        super();
        instance = this;
        clock = new ClockMillis();
    }

    public scala.Function0 getClock() {
        return this.clock;
    }

    public static ClockHolder instance = null;

    static {
        new ClockHolder();
    }
}
