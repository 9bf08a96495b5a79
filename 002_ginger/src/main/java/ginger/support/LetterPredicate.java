/*
 * Scala Function1 over boxed chars: apply unboxes the argument and returns, boxed, what
 * TextUtils2.instance.isLetterChar says about it, so letterSet decides the answer.
 */
package ginger.support;

import scala.Serializable;

public final class LetterPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
  public final boolean isLetter(char c) {
    return TextUtils2.instance.isLetterChar(c);
  }

  @Override
  public final Object apply(Object v1) {
    return scala.runtime.BoxesRunTime.boxToBoolean(isLetter(scala.runtime.BoxesRunTime.unboxToChar(v1)));
  }

  public LetterPredicate() {
  }
}
