package ginger.wordPrediction.swipe;

import scala.df;
import scala.h;

public final class InLetterCoordinate$ implements df {
  public static InLetterCoordinate$ MODULE$;
  private final InLetterCoordinate Empty;

  static {
    new InLetterCoordinate$();
  }

  private InLetterCoordinate$() {
    MODULE$ = this;
    // Default coordinate that uses the same value on both axes.
    Empty = new InLetterCoordinate(h.a.a(), h.a.a());
  }

  public InLetterCoordinate Empty() {
    return Empty;
  }
}
