package ginger.support;

import scala.collection.c.bs;
import scala.collection.d.ef;
import scala.collection.d.eg;

/**
 * Adds up nanoseconds per label; enabled starts false and nothing here sets it.
 */
public final class PerfTimer {
    private ef metrics;
    private boolean enabled;

    private PerfTimer() {
        super();
        instance = this;
        metrics = (ef)eg.a.a(bs.a);
        enabled = false;
    }

    public Object timed(String label, scala.x block) {
        if(isEnabled()) {
            final long startTime = System.nanoTime();
            final Object result = block.apply();
            final long endTime = System.nanoTime();
            final long duration = endTime - startTime;

            // Adds this run's time to the label's total, starting from zero.
            getMetrics().a(label,scala.e.u.a(duration + scala.e.u.f(getMetrics().d(label).a(new ZeroCounter()))));

            return result;
        } else {
            // When disabled, the block runs with no timing.
            return block.apply();
        }
    }

    public ef getMetrics() {
        return this.metrics;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static PerfTimer instance = null;

    static {
        new PerfTimer();
    }
}
