package ginger.util;

import scala.dd;

/**
 * Default value supplier returning zero, used when a name has no recorded total yet.
 */
public final  class LongThunk extends scala.e.d_2 implements dd {
  public final long getValue() {
  return this.apply$mcJ$sp();
  }
  
  @Override
  public final  Object apply() {
  return scala.e.u.a(getValue());
  }
  
  @Override
  public  long apply$mcJ$sp() {
  return (long) 0;
  }
  }
