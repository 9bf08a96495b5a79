/*
 * Per-element step of SortedSelector.topNBy: inserts an element while fewer than n are held or
 * when it ranks above the current last, then removes the last entry once size exceeds n, leaving
 * the n greatest in descending order.
 */
package ginger.text;

import scala.Serializable;

public final class TopNStep extends scala.runtime.AbstractFunction1 implements Serializable {
  private final int n;
  private final scala.math.Ordering ord;
  private final SortedBuffer top;

  public TopNStep(SortedSelector owner, int n, scala.math.Ordering ord, SortedBuffer top) {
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
      return top.remove(lastIndex);
    } else {
      return scala.runtime.BoxedUnit.UNIT;
    }
  }
}
