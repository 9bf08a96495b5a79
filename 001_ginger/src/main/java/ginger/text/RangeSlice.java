package ginger.text;

import scala.cc;
import scala.collection.c.bt;
import scala.df;

public final class RangeSlice extends scala.e.g implements df {
  final private int parts;
  final private int chunkSize;
  final private int remainder;

  public RangeSlice(int parts, int chunkSize, int remainder) {
    this.parts = parts;
    this.chunkSize = chunkSize;
    this.remainder = remainder;
  }

  // The last slice also takes the remainder.
  public final bt rangeAt(int i) {
    scala.e.ad range = scala.e.ad.a;
    int start = cc.a.a(i * chunkSize);
    int end = (i * chunkSize) + chunkSize +
        (((i == parts - 1) ? remainder : 0));

    return range.c(start, end);
  }

  @Override
  public final Object apply(Object o) {
    return rangeAt(scala.e.u.e(o));
  }

}
