/*
 * Builds KeyNeighbors values through one shared instance that the static block creates at class
 * load and MODULE$ exposes; each value takes a letter and four neighbor sets.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;

public final class KeyNeighbors$ extends AbstractFunction4 implements Serializable {
  public static KeyNeighbors$ MODULE$;

  static {
    new KeyNeighbors$();
  }

  private KeyNeighbors$() {
    MODULE$ = this;
  }


  public KeyNeighbors apply(final char letter, final Set left, final Set right, final Set above, final Set below) {
    return new KeyNeighbors(letter, left, right, above, below);
  }

  /**
   * Untyped entry point: unboxes the first argument to a char and casts the rest to Set before
   * delegating, so a wrong argument type throws ClassCastException.
   */
  @Override
  public Object apply(final Object v1, final Object v2, final Object v3, final Object v4, final Object v5) {
    return apply(BoxesRunTime.unboxToChar(v1), (Set) v2, (Set) v3, (Set) v4, (Set) v5);
  }

  public String toString() {
    return "KeyNeighbors";
  }
}
