/*
 * Zero-argument function yielding 0L, boxed through apply or primitive through getValue;
 * OperationTimer uses it as the default for a missing total.
 */
package ginger.util;

import scala.Serializable;

public final  class LongThunk extends scala.runtime.AbstractFunction0$mcJ$sp implements Serializable {
  public final long getValue() {
  return this.apply$mcJ$sp();
  }
  
  @Override
  public final  Object apply() {
  return scala.runtime.BoxesRunTime.boxToLong(getValue());
  }
  
  @Override
  public  long apply$mcJ$sp() {
  return (long) 0;
  }
  }
