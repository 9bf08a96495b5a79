/*
 * ArrayBuffer kept in descending order by the Ordering given to insertSorted, which
 * binary-searches the position and then shifts the tail right through insertAt. searchIndex looks
 * elements up through BinarySearch using an IndexGetter over this buffer.
 */
package ginger.text;

public class SortedBuffer extends scala.collection.mutable.ArrayBuffer {
  final private int capacity;

  public SortedBuffer(int capacity) {
    this.capacity = capacity;
  }

  @Override
  public int initialSize() {
    return capacity;
  }

  public int searchIndex(Object elem, scala.math.Ordering ord) {
    return BinarySearch.instance.indexOfWithComparator(elem, this.size(), new IndexGetter(this), ord);
  }

  public Object get(int index) {
    return apply(index);
  }

  public void removeAt(int index) {
    remove(index);
  }

  public void insertSorted(Object elem, scala.math.Ordering ord) {
    binaryInsert(elem, 0, this.size() - 1, ord);
  }

  // Binary search for the insertion point that keeps the buffer in descending order.
  private void binaryInsert(Object elem, int left, int right, scala.math.Ordering ord) {
    int i = left;
    int j = right;
    while (i <= j) {
      int mid = (i + j) / 2;
      // Equal elements go after existing ones because only a strictly greater elem moves the
      // search left, e.g. inserting 5 into [9, 5, 2] lands at index 2.
      if (ord.gt(elem, apply(mid))) {
        j = mid - 1;
      } else {
        i = mid + 1;
      }
    }
    insertAt(i, elem);
  }

  public void insertAt(int index, Object elem) {
    if (index < 0 || index > size0()) {
      throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(index).toString());
    }

    // The backing array is grown first, then copy shifts elements from index onward one slot right
    // before the new element is written and the size raised.
    ensureSize(size0() + 1);
    copy(index, index + 1, size0() - index);

    Object[] buf = array();
    buf[index] = elem;

    size0_$eq(size0() + 1);
  }
}
