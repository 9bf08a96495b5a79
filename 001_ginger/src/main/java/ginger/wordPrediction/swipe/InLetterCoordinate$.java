/*
 * Holds the single shared instance in MODULE$ and its Empty coordinate, whose x and y are both
 * NaN. Every Empty() call returns that same instance.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.Double$;

public final class InLetterCoordinate$ implements Serializable {
  public static InLetterCoordinate$ MODULE$;
  private final InLetterCoordinate Empty;

  static {
    new InLetterCoordinate$();
  }

  private InLetterCoordinate$() {
    MODULE$ = this;
    Empty = new InLetterCoordinate(Double$.MODULE$.NaN(), Double$.MODULE$.NaN());
  }

  public InLetterCoordinate Empty() {
    return Empty;
  }
}
