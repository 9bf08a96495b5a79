/*
 * Scala function mapping an indexed sequence to its boxed length; CollectionBridge.flatten sums
 * these results to size its output buffer.
 */
package ginger.text;

import scala.collection.IndexedSeq;
import scala.Serializable;

public final class LengthMapper extends scala.runtime.AbstractFunction1 implements Serializable {
  public final int lengthOf(IndexedSeq seq) {
    return seq.length();
  }

  @Override
  public final Object apply(Object o) {
    return scala.runtime.BoxesRunTime.boxToInteger(lengthOf((IndexedSeq) o));
  }

}
