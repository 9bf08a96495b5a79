package ginger.text;

import scala.df;

public final class TopNStep extends scala.e.g implements df {
  private final int n;
  private final scala.c.ah ord;
  private final SortedBuffer top;

  public TopNStep(SortedSelector owner, int n, scala.c.ah ord, SortedBuffer top) {
    this.n = n;
    this.ord = ord;
    this.top = top;
  }

  @Override
  public final Object apply(Object elem) {
    if ((top.size() < n) || (ord.gt(elem, top.last()))) {
      top.insertSorted(elem, ord);
    }

    if (top.size() > n) {
      int lastIndex = top.size() - 1;
      return top.g(lastIndex);
    } else {
      return scala.e.t.a;
    }
  }
}
