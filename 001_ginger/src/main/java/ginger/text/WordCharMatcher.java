/*
 * Scala predicate returning whether a char is in the StringPredicates primary set; isAllWordChars
 * applies it to every char.
 */
package ginger.text;

import scala.Serializable;

public final class WordCharMatcher extends scala.runtime.AbstractFunction1 implements Serializable {
  public final boolean isPrimaryMember(char c) {
    return StringPredicates.INSTANCE.inPrimarySet(c);
  }

  @Override
  public final Object apply(Object o) {
    return scala.runtime.BoxesRunTime.boxToBoolean(isPrimaryMember(scala.runtime.BoxesRunTime.unboxToChar(o)));
  }

}
