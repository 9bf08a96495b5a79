/*
 * Scala Function1 over boxed chars, for use with forall: apply unboxes its argument, and
 * isAlphabetic returns true only for chars that RichChar.isLower accepts, that is lowercase
 * letters.
 */
package ginger.support;

import scala.Predef$;
import scala.Serializable;

public final class AlphabeticPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
  public final boolean isAlphabetic(char c) {
    return scala.runtime.RichChar$.MODULE$.isLower$extension(Predef$.MODULE$.charWrapper(c));
  }

  @Override
  public final Object apply(Object v1) {
    return scala.runtime.BoxesRunTime.boxToBoolean(isAlphabetic(scala.runtime.BoxesRunTime.unboxToChar(v1)));
  }

  public AlphabeticPredicate() {
  }
}
