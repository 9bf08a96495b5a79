/*
 * Scala predicate returning whether a char belongs to the StringPredicates tertiary set;
 * isAllTertiary applies it to every char of a word.
 */
package ginger.text;

import scala.Serializable;

public final class LetterMatcher extends scala.runtime.AbstractFunction1 implements Serializable {
  public final boolean isTertiaryMember(char c) {
    return StringPredicates.INSTANCE.inTertiarySet(c);
  }

  @Override
  public final Object apply(Object o) {
    return scala.runtime.BoxesRunTime.boxToBoolean(isTertiaryMember(scala.runtime.BoxesRunTime.unboxToChar(o)));
  }

}
