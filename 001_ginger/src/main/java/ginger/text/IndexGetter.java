package ginger.text;

import scala.df;

public final class IndexGetter extends scala.e.g implements df {
  private final SortedBuffer list;

  public IndexGetter(SortedBuffer list) {
    if (list == null) throw new NullPointerException();
    this.list = list;
  }

  public final Object getAt(int index) {
    return list.f(index);
  }

  @Override
  public final Object apply(Object o) {
    return getAt(scala.e.u.e(o));
  }
}
