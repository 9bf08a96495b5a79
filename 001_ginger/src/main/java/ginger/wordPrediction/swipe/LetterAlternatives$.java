package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.dd;
import scala.e.k;

/**
 * Singleton factory for LetterAlternatives; MODULE$ is set when the class is loaded.
 */
public final class LetterAlternatives$ extends k implements dd {
  public static LetterAlternatives$ MODULE$;

  static {
    new LetterAlternatives$();
  }

  private LetterAlternatives$() {
    MODULE$ = this;
  }

  public LetterAlternatives apply(final bz originalAndHighQuality, final bz other) {
    return new LetterAlternatives(originalAndHighQuality, other);
  }

  @Override
  public Object apply(final Object v1, final Object v2) {
    // Generic two-argument entry point; casts both arguments and delegates to the typed apply.
    return apply((bz) v1, (bz) v2);
  }

  public String toString() {
    return "LetterAlternatives";
  }
}
