/*
 * Scala no-argument function returning milliseconds since the epoch from a new Date; the
 * specialized long method does the work and apply boxes its result.
 */
package ginger.text;

import java.util.Date;

import scala.Serializable;

public final class SystemClock2 extends scala.runtime.AbstractFunction0$mcJ$sp implements Serializable {

  public final long currentTime() {
    return apply$mcJ$sp();
  }

  @Override
  public final Object apply() {
    return scala.runtime.BoxesRunTime.boxToLong(currentTime());
  }

  @Override
  public long apply$mcJ$sp() {
    return new Date().getTime();
  }
}
