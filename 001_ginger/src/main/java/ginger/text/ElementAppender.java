package ginger.text;

import scala.collection.ap;
import scala.df;

public final class ElementAppender extends scala.e.g implements df {
  public final scala.collection.d.f target;

  public ElementAppender(scala.collection.d.f in) {
    this.target = in;
  }

  public final void appendAll(ap src) {
    src.foreach(new TargetAppender(this));
  }

  @Override
  public final Object apply(Object o) {
    appendAll((ap) o);
    return scala.e.t.a;
  }
}
