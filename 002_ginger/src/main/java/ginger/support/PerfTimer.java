/*
 * An eagerly created shared timer that runs blocks and, when enabled, records their elapsed
 * nanoseconds per label in a mutable map. enabled starts false, and in that case each block simply
 * runs without being timed.
 */
package ginger.support;

import scala.collection.immutable.Nil$;
import scala.collection.mutable.Map;
import scala.collection.mutable.Map$;

public final class PerfTimer {
    private Map metrics;
    private boolean enabled;

    private PerfTimer() {
        super();
        instance = this;
        metrics = (Map)Map$.MODULE$.apply(Nil$.MODULE$);
        enabled = false;
    }

    public Object timed(String label, scala.Function0 block) {
        if(isEnabled()) {
            // nanoTime measures elapsed time and is not wall-clock time.
            final long startTime = System.nanoTime();
            // If the block throws, no duration is recorded.
            final Object result = block.apply();
            final long endTime = System.nanoTime();
            final long duration = endTime - startTime;

            getMetrics().getOrElseUpdate(label,scala.runtime.BoxesRunTime.boxToLong(duration + scala.runtime.BoxesRunTime.unboxToLong(getMetrics().get(label).a(new ZeroCounter()))));

            return result;
        } else {
            return block.apply();
        }
    }

    public Map getMetrics() {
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
