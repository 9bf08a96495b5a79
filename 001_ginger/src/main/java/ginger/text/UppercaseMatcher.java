/*
 * Scala predicate over boxed chars whose result comes from RichChar.isLower; isNameLike applies it
 * to every char after the first.
 */
package ginger.text;

import scala.Predef$;
import scala.Serializable;

public final class UppercaseMatcher extends scala.runtime.AbstractFunction1 implements Serializable {
  public final boolean isUpperCaseChar(char c) {
    return scala.runtime.RichChar$.MODULE$.isLower$extension(Predef$.MODULE$.charWrapper(c));
  }

  @Override
  public final Object apply(Object o) {
    return scala.runtime.BoxesRunTime.boxToBoolean(isUpperCaseChar(scala.runtime.BoxesRunTime.unboxToChar(o)));
  }
}
