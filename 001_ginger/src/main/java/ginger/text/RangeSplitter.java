/*
 * Singleton splitting 0 until total into parts consecutive ranges of total / parts each, the last
 * absorbing total % parts.
 */
package ginger.text;

import scala.Predef$;
import scala.collection.IndexedSeq;

final public class RangeSplitter {
  static public RangeSplitter INSTANCE = new RangeSplitter();

  private RangeSplitter() {

  }

  public IndexedSeq splitRanges(final int total, final int parts) {
    // A parts of zero throws ArithmeticException from this division.
    final int chunkSize = total / parts;
    final int remainder = total % parts;

    return (IndexedSeq) scala.runtime.RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), parts).map(new RangeSlice(parts, chunkSize, remainder), scala.collection.immutable.IndexedSeq$.MODULE$.canBuildFrom());
  }

}
