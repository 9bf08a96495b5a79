package ginger.support;

/**
 * Holds one shared clock, created when the class loads.
 */
public final class ClockHolder {
    private scala.x clock;

    private ClockHolder() {
        super();
        // The static initializer sets instance through this assignment.
        instance = this;
        clock = new ClockMillis();
    }

    public scala.x getClock() {
        return this.clock;
    }

    public static ClockHolder instance = null;

    static {
        new ClockHolder();
    }
}
