/*
 * Shared instance that, when enabled, times each computation and adds its elapsed nanoseconds to a
 * running total kept in store under cacheName; the computed value itself is returned, not stored.
 * When disabled it simply computes the value.
 */
package ginger.text;

import scala.collection.immutable.Nil$;
import scala.collection.mutable.Map;
import scala.collection.mutable.Map$;
import scala.Tuple2;
import scala.runtime.BoxesRunTime;
import scala.Function0;

public final class TimedCache {
    public static TimedCache instance = null;
    static { new TimedCache(); }

    private Map store;
    private boolean enabled;

    private TimedCache() {
        instance = this;
        store = (Map) Map$.MODULE$.apply(Nil$.MODULE$);
        enabled = false;
    }

    public Object getOrCompute(String cacheName, Function0 value) {
        if (this.isEnabled()) {
            Tuple2 tuple = this.timeCall(value);
            // Reads the previous total, or 0 from ZeroLongSupplier on the first call for this
            // name; e.g. a total of 1500 plus a call taking 300 ns is stored as 1800.
            long cacheInstanceTotal = BoxesRunTime.unboxToLong(this.getStore().get(cacheName).getOrElse(new ZeroLongSupplier()));
            this.getStore().update(cacheName, BoxesRunTime.boxToLong(cacheInstanceTotal + tuple._2$mcJ$sp()));
            return tuple._1();
        } else {
            return value.apply();
        }
    }

    public Map getStore() { return store; }

    public Tuple2 timeCall(Function0 value) {
        // nanoTime measures elapsed time and is not moved by wall-clock adjustments.
        long start = System.nanoTime();
        Object result = value.apply();
        long end = System.nanoTime();
        return new Tuple2(result, BoxesRunTime.boxToLong(end - start));
    }

    public boolean isEnabled() { return enabled; }
}
