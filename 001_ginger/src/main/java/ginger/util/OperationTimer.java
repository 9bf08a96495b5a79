/*
 * Process-wide singleton that can time operations and keeps running totals of elapsed nanoseconds
 * per name in a mutable map; when disabled, measureTime only runs the operation.
 */
package ginger.util;

import scala.collection.immutable.Nil$;
import scala.collection.mutable.Map;
import scala.collection.mutable.Map$;

public final  class OperationTimer {
  public static OperationTimer instance = null;

  static {
  new OperationTimer();
  }
  
  private OperationTimer() {
      instance = this;
      
      this.statistics = (Map) Map$.MODULE$.apply(Nil$.MODULE$);
      
      this.enabled = false;
      }
  
  private boolean enabled;
  
  private Map statistics;
  
  public boolean isEnabled() {
  return enabled;
  }
  
  public Map getStatistics() {
  return statistics;
  }
  
  public Object measureTime(String methodName, scala.Function0 op) {
  if (isEnabled()) {
    long stime = System.nanoTime();

    // If op throws, the exception escapes before the total is updated, so failed runs are not
    // counted.
    Object result = op.apply();

    // Example: a stored total of 500 plus a 200 ns run becomes 700; a first run stores just its
    // duration, since LongThunk supplies 0.
    long duration = System.nanoTime() - stime;

    // Adds the elapsed time to the total recorded under this name.
    getStatistics().update(methodName, scala.runtime.BoxesRunTime.boxToLong(duration + scala.runtime.BoxesRunTime.unboxToLong(getStatistics().get(methodName).getOrElse(new LongThunk()))));

    return result;
  } else {
    return op.apply();
  }
  }
  }
