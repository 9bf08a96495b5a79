package ginger.text;

import scala.collection.c.bs;
import scala.collection.d.ef;
import scala.collection.d.eg;
import scala.dm;
import scala.e.u;
import scala.x;

public final class TimedCache {
    public static TimedCache instance = null;
    static { new TimedCache(); }

    private ef store;
    private boolean enabled;

    /**
     * Timing starts disabled, so getOrCompute just evaluates the value.
     */
    private TimedCache() {
        instance = this;
        store = (ef) eg.a.a(bs.a);
        enabled = false;
    }

    /**
     * When enabled, the result is still returned while its elapsed nanoseconds are added to a
     * running total per cache name.
     */
    public Object getOrCompute(String cacheName, x value) {
        if (this.isEnabled()) {
            dm tuple = this.timeCall(value);
            // A name seen for the first time starts from zero.
            long cacheInstanceTotal = u.f(this.getStore().d(cacheName).a(new ZeroLongSupplier()));
            this.getStore().a(cacheName, u.a((long) (cacheInstanceTotal + tuple.k())));
            return tuple.a();
        } else {
            return value.apply();
        }
    }

    public ef getStore() { return store; }

    public dm timeCall(x value) {
        long start = System.nanoTime();
        Object result = value.apply();
        long end = System.nanoTime();
        return new dm(result, u.a(end - start));
    }

    public boolean isEnabled() { return enabled; }
}
