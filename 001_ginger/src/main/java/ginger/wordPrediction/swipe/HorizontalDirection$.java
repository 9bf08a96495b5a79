package ginger.wordPrediction.swipe;

import scala.i;
import scala.o;

public final class HorizontalDirection$ extends i {
  public static HorizontalDirection$ MODULE$;
  private final o None;
  private final o Right;
  private final o Left;

  static {
    new HorizontalDirection$();
  }

  private HorizontalDirection$() {
    MODULE$ = this;
    // Three distinct direction values, created in this order; keep the order if anything relies on
    // it.
    this.None = Value();
    this.Right = Value();
    this.Left = Value();
  }

  public o Left() {
    return this.Left;
  }

  public o None() {
    return this.None;
  }

  public o Right() {
    return this.Right;
  }
}
