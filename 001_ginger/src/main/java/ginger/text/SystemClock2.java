package ginger.text;

import java.util.Date;

import scala.df;

public final class SystemClock2 extends scala.e.d_2 implements df {

  public final long currentTime() {
    return apply$mcJ$sp();
  }

  @Override
  public final Object apply() {
    return scala.e.u.a(currentTime());
  }

  @Override
  public long apply$mcJ$sp() {
    return new Date().getTime();
  }
}
