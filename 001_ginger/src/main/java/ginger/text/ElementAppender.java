/*
 * Scala function used with foreach over a sequence of indexed sequences: each call appends every
 * element of the given sequence, via TargetAppender, to the shared target buffer and returns Unit.
 */
package ginger.text;

import scala.collection.IndexedSeq;
import scala.Serializable;

public final class ElementAppender extends scala.runtime.AbstractFunction1 implements Serializable {
  public final scala.collection.mutable.ArrayBuffer target;

  public ElementAppender(scala.collection.mutable.ArrayBuffer in) {
    this.target = in;
  }

  public final void appendAll(IndexedSeq src) {
    src.foreach(new TargetAppender(this));
  }

  @Override
  public final Object apply(Object o) {
    appendAll((IndexedSeq) o);
    return scala.runtime.BoxedUnit.UNIT;
  }
}
