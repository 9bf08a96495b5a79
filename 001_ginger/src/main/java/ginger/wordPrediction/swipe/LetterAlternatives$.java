/*
 * Builds LetterAlternatives values through one shared instance that is created at class load and
 * reached via MODULE$; the two sets are passed to the constructor in order.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction2;

public final class LetterAlternatives$ extends AbstractFunction2 implements Serializable {
  public static LetterAlternatives$ MODULE$;

  static {
    new LetterAlternatives$();
  }

  private LetterAlternatives$() {
    MODULE$ = this;
  }

  public LetterAlternatives apply(final Set originalAndHighQuality, final Set other) {
    return new LetterAlternatives(originalAndHighQuality, other);
  }

  /**
   * Casts both untyped arguments to Set, so any other type throws ClassCastException.
   */
  @Override
  public Object apply(final Object v1, final Object v2) {
    return apply((Set) v1, (Set) v2);
  }

  public String toString() {
    return "LetterAlternatives";
  }
}
