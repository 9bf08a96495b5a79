package ginger.text;

import java.util.HashSet;

import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.cp;
import scala.collection.d.bb;

public class SortedSelector {
  final private bd source;

  public SortedSelector(bd source) {
    this.source = source;
  }

  public scala.collection.d.f topNBy(final int n, scala.aj fn, final scala.aj tieBreak, scala.c.ah ordIn) {
    scala.c.ah ord = ordIn.on(fn);
    final SortedBuffer top = new SortedBuffer(n + 1);

    source.foreach(new TopNStep(this, n, ord, top));

    return top;
  }

  public scala.collection.d.f filterUpTo(scala.aj p, int n) {
    scala.collection.d.f out = new scala.collection.d.f(n);
    cp iter = source.iterator();

    while (iter.hasNext() && out.length() < n) {
      Object elem = iter.next();
      if (scala.e.u.a(p.apply(elem))) {
        out.d(elem);
      } else {
        scala.e.t ignored = scala.e.t.a;
      }
    }

    return out;
  }

  // The first n elements, or all of them when there are fewer.
  public scala.collection.d.f take(int n) {
    scala.collection.d.f out = new scala.collection.d.f(n);
    cp iter = source.iterator();

    while (iter.hasNext() && out.length() < n) {
      out.d(iter.next());
    }

    return out;
  }

  public Object distinctBy(scala.aj f, scala.collection.b.f cbf) {
    bb builder = cbf.b(source.repr());
    cp iter = source.iterator();
    HashSet seen = new HashSet();

    while (iter.hasNext()) {
      Object elem = iter.next();
      Object key = f.apply(elem);

      if (seen.contains(key)) {
        scala.e.t ignored = scala.e.t.a;
      } else {
        seen.add(key);
        builder.e_(elem);
      }
    }

    return builder.b();
  }

  public SortedBuffer takeSmallest(int n) {
    SortedBuffer buffer = new SortedBuffer(n);
    source.copyToBuffer(buffer);
    return buffer;
  }


  public scala.aj ordering() {
    return null;
  }

  // Splits the elements into runs whose indices stay equal or grow by one.
  public ap groupConsecutiveRuns(scala.aj indexOf, scala.collection.b.f makeBuilder) {
    bb result = aq.a.b();
    cp iter = source.iterator();
    Object groups;
    if (iter.hasNext()) {
      Object first = iter.next();

      Object firstId = indexOf.apply(first);
      int previousIndex = scala.e.u.e(firstId);
      bb current = makeBuilder.b(source.repr());
      current.e_(first);

      while (iter.hasNext()) {
        Object elem = iter.next();

        Object idObj = indexOf.apply(elem);
        int nextIndex = scala.e.u.e(idObj);

        if (nextIndex != previousIndex + 1 && nextIndex != previousIndex) {
          Object group = current.b();
          result.e_(group);
          current = makeBuilder.b(source.repr());
          current.e_(elem);
        } else {
          current.e_(elem);
        }

        previousIndex = nextIndex;
      }

      Object lastGroup = current.b();
      result.e_(lastGroup);
      groups = result.b();
    } else {
      groups = aq.a.c_();
    }

    return (ap) groups;
  }
}
