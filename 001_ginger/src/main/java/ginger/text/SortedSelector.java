/*
 * Wraps one Scala iterable and offers selection helpers over it: a top-n pass keeping a descending
 * SortedBuffer via TopNStep, filtering or taking up to n elements in order, dropping elements
 * whose key was already seen, copying everything into a SortedBuffer, and grouping elements into
 * runs by an index function. The traversing methods each start a fresh foreach or iterator over
 * the source and keep no state between calls.
 */
package ginger.text;

import java.util.HashSet;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.Iterator;
import scala.collection.mutable.Builder;

public class SortedSelector {
  final private IterableLike source;

  public SortedSelector(IterableLike source) {
    this.source = source;
  }

  public scala.collection.mutable.ArrayBuffer topNBy(final int n, scala.Function1 fn, final scala.Function1 tieBreak, scala.math.Ordering ordIn) {
    // ordIn.on(fn) makes elements compare by their fn result; the buffer gets room for n + 1
    // because TopNStep inserts a new element before dropping the last one.
    scala.math.Ordering ord = ordIn.on(fn);
    final SortedBuffer top = new SortedBuffer(n + 1);

    source.foreach(new TopNStep(this, n, ord, top));

    return top;
  }

  public scala.collection.mutable.ArrayBuffer filterUpTo(scala.Function1 p, int n) {
    scala.collection.mutable.ArrayBuffer out = new scala.collection.mutable.ArrayBuffer(n);
    Iterator iter = source.iterator();

    // Iteration stops once n matches are collected, so elements after the n-th match are never
    // passed to p; n of zero returns an empty buffer without calling p.
    while (iter.hasNext() && out.length() < n) {
      Object elem = iter.next();
      if (scala.runtime.BoxesRunTime.unboxToBoolean(p.apply(elem))) {
        out.$plus$eq(elem);
      } else {
        scala.runtime.BoxedUnit ignored = scala.runtime.BoxedUnit.UNIT;
      }
    }

    return out;
  }

  // The first n elements, or all of them when there are fewer.
  public scala.collection.mutable.ArrayBuffer take(int n) {
    scala.collection.mutable.ArrayBuffer out = new scala.collection.mutable.ArrayBuffer(n);
    Iterator iter = source.iterator();

    while (iter.hasNext() && out.length() < n) {
      out.$plus$eq(iter.next());
    }

    return out;
  }

  public Object distinctBy(scala.Function1 f, scala.collection.generic.CanBuildFrom cbf) {
    Builder builder = cbf.apply(source.repr());
    Iterator iter = source.iterator();
    HashSet seen = new HashSet();

    // The first element with each key is kept and later ones dropped, keys compared by equals and
    // hashCode, e.g. keys 1, 2, 1, 3 keep the first, second and fourth elements.
    while (iter.hasNext()) {
      Object elem = iter.next();
      Object key = f.apply(elem);

      if (seen.contains(key)) {
        scala.runtime.BoxedUnit ignored = scala.runtime.BoxedUnit.UNIT;
      } else {
        seen.add(key);
        builder.$plus$eq(elem);
      }
    }

    return builder.result();
  }

  public SortedBuffer takeSmallest(int n) {
    SortedBuffer buffer = new SortedBuffer(n);
    // copyToBuffer appends every element in source order; n only feeds the SortedBuffer
    // constructor.
    source.copyToBuffer(buffer);
    return buffer;
  }


  public scala.Function1 ordering() {
    return null;
  }

  // Splits the elements into runs whose indices stay equal or grow by one.
  public IndexedSeq groupConsecutiveRuns(scala.Function1 indexOf, scala.collection.generic.CanBuildFrom makeBuilder) {
    Builder result = IndexedSeq$.MODULE$.newBuilder();
    Iterator iter = source.iterator();
    Object groups;
    if (iter.hasNext()) {
      Object first = iter.next();

      int previousIndex = scala.runtime.BoxesRunTime.unboxToInt(indexOf.apply(first));
      Builder current = makeBuilder.apply(source.repr());
      current.$plus$eq(first);

      while (iter.hasNext()) {
        Object elem = iter.next();

        int nextIndex = scala.runtime.BoxesRunTime.unboxToInt(indexOf.apply(elem));

        // A new group starts when the index neither repeats nor rises by exactly one, e.g. indices
        // 3, 4, 4, 6, 7, 2 give groups [3, 4, 4], [6, 7] and [2].
        if (nextIndex != previousIndex + 1 && nextIndex != previousIndex) {
          Object group = current.result();
          result.$plus$eq(group);
          current = makeBuilder.apply(source.repr());
          current.$plus$eq(elem);
        } else {
          current.$plus$eq(elem);
        }

        previousIndex = nextIndex;
      }

      // The still-open group is flushed after the loop, so a non-empty source yields at least one
      // group while an empty one yields an empty IndexedSeq.
      Object lastGroup = current.result();
      result.$plus$eq(lastGroup);
      groups = result.result();
    } else {
      groups = IndexedSeq$.MODULE$.empty();
    }

    return (IndexedSeq) groups;
  }
}
