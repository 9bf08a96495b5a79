/*
 * Enumeration of three horizontal directions, held by a single instance in MODULE$. Value() hands
 * out ids in call order, so None is 0, Right is 1 and Left is 2; reordering these lines changes
 * those ids.
 */
package ginger.wordPrediction.swipe;

import scala.Enumeration;
import scala.Enumeration.Value;

public final class HorizontalDirection$ extends Enumeration {
  public static HorizontalDirection$ MODULE$;
  private final Value None;
  private final Value Right;
  private final Value Left;

  static {
    new HorizontalDirection$();
  }

  private HorizontalDirection$() {
    MODULE$ = this;
    this.None = Value();
    this.Right = Value();
    this.Left = Value();
  }

  public Value Left() {
    return this.Left;
  }

  public Value None() {
    return this.None;
  }

  public Value Right() {
    return this.Right;
  }
}
