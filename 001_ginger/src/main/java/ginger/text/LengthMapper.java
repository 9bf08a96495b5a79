package ginger.text;

import scala.collection.ap;
import scala.df;

public final class LengthMapper extends scala.e.g implements df {
  public final int lengthOf(ap seq) {
    return seq.length();
  }

  @Override
  public final Object apply(Object o) {
    return scala.e.u.a(lengthOf((ap) o));
  }

}
