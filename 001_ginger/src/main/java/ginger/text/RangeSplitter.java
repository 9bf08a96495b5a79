package ginger.text;

import scala.cc;
import scala.collection.ap;

final public class RangeSplitter {
  static public RangeSplitter INSTANCE = new RangeSplitter();

  private RangeSplitter() {

  }

  public ap splitRanges(final int total, final int parts) {
    final int chunkSize = total / parts;
    final int remainder = total % parts;

    return (ap) scala.e.ad.a.c(cc.a.a(0), parts).map(new RangeSlice(parts, chunkSize, remainder), scala.collection.c.ah.a.d());
  }

}
