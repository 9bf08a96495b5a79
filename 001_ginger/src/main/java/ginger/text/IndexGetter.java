/*
 * Scala function mapping a boxed int index to the element at that position in a SortedBuffer;
 * SortedBuffer.searchIndex hands it to BinarySearch as the element accessor.
 */
package ginger.text;

import scala.Serializable;

public final class IndexGetter extends scala.runtime.AbstractFunction1 implements Serializable {
  private final SortedBuffer list;

  public IndexGetter(SortedBuffer list) {
    if (list == null) throw new NullPointerException();
    this.list = list;
  }

  public final Object getAt(int index) {
    return list.apply(index);
  }

  @Override
  public final Object apply(Object o) {
    return getAt(scala.runtime.BoxesRunTime.unboxToInt(o));
  }
}
