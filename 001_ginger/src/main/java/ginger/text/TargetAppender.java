package ginger.text;

import scala.df;

public final class TargetAppender extends scala.e.g implements df {
  final private ElementAppender outer;

  public TargetAppender(ElementAppender owner) {
    if(owner == null) throw new NullPointerException();
    outer = owner;
  }

  public final scala.collection.d.f appendTo(Object elem) {
    return outer.target.d(elem);
  }

  @Override
  public final Object apply(Object o) {
    return appendTo(o);
  }

}
