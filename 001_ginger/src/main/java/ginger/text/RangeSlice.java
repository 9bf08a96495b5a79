/*
 * Scala function mapping slice number i to the half-open Range from i * chunkSize to (i + 1) *
 * chunkSize, with the last of parts slices extended by remainder; RangeSplitter maps it over 0
 * until parts.
 */
package ginger.text;

import scala.Predef$;
import scala.collection.immutable.Range;
import scala.Serializable;

public final class RangeSlice extends scala.runtime.AbstractFunction1 implements Serializable {
  final private int parts;
  final private int chunkSize;
  final private int remainder;

  public RangeSlice(int parts, int chunkSize, int remainder) {
    this.parts = parts;
    this.chunkSize = chunkSize;
    this.remainder = remainder;
  }

  // The last slice also takes the remainder.
  public final Range rangeAt(int i) {
    scala.runtime.RichInt$ range = scala.runtime.RichInt$.MODULE$;
    int start = Predef$.MODULE$.intWrapper(i * chunkSize);
    // E.g. parts 3, chunkSize 3, remainder 1: slices 0 and 1 are 0 until 3 and 3 until 6, slice 2
    // is 6 until 10.
    int end = (i * chunkSize) + chunkSize +
        (((i == parts - 1) ? remainder : 0));

    return range.until$extension0(start, end);
  }

  @Override
  public final Object apply(Object o) {
    return rangeAt(scala.runtime.BoxesRunTime.unboxToInt(o));
  }

}
