package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.dd;
import scala.e.n;
import scala.e.u;

/**
 * Singleton factory for KeyNeighbors; MODULE$ is set when the class is loaded.
 */
public final class KeyNeighbors$ extends n implements dd {
  public static KeyNeighbors$ MODULE$;

  static {
    new KeyNeighbors$();
  }

  private KeyNeighbors$() {
    MODULE$ = this;
  }


  public KeyNeighbors apply(final char letter, final bz left, final bz right, final bz above, final bz below) {
    return new KeyNeighbors(letter, left, right, above, below);
  }

  @Override
  public Object apply(final Object v1, final Object v2, final Object v3, final Object v4, final Object v5) {
    // Generic five-argument entry point: unboxes the letter and casts the four groups before
    // delegating to the typed apply.
    return apply(u.b(v1), (bz) v2, (bz) v3, (bz) v4, (bz) v5);
  }

  public String toString() {
    return "KeyNeighbors";
  }
}
