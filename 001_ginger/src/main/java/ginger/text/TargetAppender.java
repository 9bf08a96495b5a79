/*
 * Scala function appending each element it receives to the target buffer of its owning
 * ElementAppender and returning that buffer; a null owner is rejected at construction.
 */
package ginger.text;

import scala.Serializable;

public final class TargetAppender extends scala.runtime.AbstractFunction1 implements Serializable {
  final private ElementAppender outer;

  public TargetAppender(ElementAppender owner) {
    if(owner == null) throw new NullPointerException();
    outer = owner;
  }

  public final scala.collection.mutable.ArrayBuffer appendTo(Object elem) {
    return outer.target.$plus$eq(elem);
  }

  @Override
  public final Object apply(Object o) {
    return appendTo(o);
  }

}
