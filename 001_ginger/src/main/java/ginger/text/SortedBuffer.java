package ginger.text;

public class SortedBuffer extends scala.collection.d.f {
  final private int capacity;

  public SortedBuffer(int capacity) {
    this.capacity = capacity;
  }

  @Override
  public int a() {
    return capacity;
  }

  public int searchIndex(Object elem, scala.c.ah ord) {
    return BinarySearch.instance.indexOfWithComparator(elem, this.size(), new IndexGetter(this), ord);
  }

  public Object get(int index) {
    return f(index);
  }

  public void removeAt(int index) {
    g(index);
  }

  public void insertSorted(Object elem, scala.c.ah ord) {
    binaryInsert(elem, 0, this.size() - 1, ord);
  }

  // Binary search for the insertion point that keeps the buffer in descending order.
  private void binaryInsert(Object elem, int left, int right, scala.c.ah ord) {
    int i = left;
    int j = right;
    while (i <= j) {
      int mid = (i + j) / 2;
      if (ord.gt(elem, f(mid))) {
        j = mid - 1;
      } else {
        i = mid + 1;
      }
    }
    insertAt(i, elem);
  }

  public void insertAt(int index, Object elem) {
    if (index < 0 || index > o()) {
      throw new IndexOutOfBoundsException(scala.e.u.a(index).toString());
    }

    j(o() + 1);
    a(index, index + 1, o() - index);

    Object[] buf = n();
    buf[index] = elem;

    h(o() + 1);
  }
}
