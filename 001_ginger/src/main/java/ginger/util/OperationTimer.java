package ginger.util;

import scala.collection.c.bs;
import scala.collection.d.ef;
import scala.collection.d.eg;

/**
 * Singleton that sums elapsed nanoseconds per operation name when enabled.
 */
public final  class OperationTimer {
  public static OperationTimer instance = null;

  static {
  new OperationTimer();
  }
  
  private OperationTimer() {
      instance = this;
      
      this.statistics = (ef) eg.a.a(bs.a);
      
      this.enabled = false;
      }
  
  private boolean enabled;
  
  private ef statistics;
  
  public boolean isEnabled() {
  return enabled;
  }
  
  public ef getStatistics() {
  return statistics;
  }
  
  /**
   * Always runs op exactly once and returns its result; timing is recorded only when enabled.
   */
  public Object measureTime(String methodName, scala.x op) {
  if (isEnabled()) {
    long stime = System.nanoTime();

    Object result = op.apply();

    long duration = System.nanoTime() - stime;

    // Adds the elapsed time to the total recorded under this name.
    getStatistics().a(methodName, scala.e.u.a(duration + scala.e.u.f(getStatistics().d(methodName).a(new LongThunk()))));

    return result;
  } else {
    return op.apply();
  }
  }
  }
