/*
 * Immutable pair of doubles, x then y, with equality, hashing, toString and Product accessors over
 * both values in that order. Equality compares the values with ==, so a coordinate with a NaN
 * component equals only itself, by identity. The NaN-filled Empty value in InLetterCoordinate$ is
 * one such coordinate.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class InLetterCoordinate implements Product, Serializable {
  private final double xPercent;
  private final double yPercent;

  public InLetterCoordinate(double xPercent, double yPercent) {
    this.xPercent = xPercent;
    this.yPercent = yPercent;
    Product$class.$init$(this);
  }

  public boolean canEqual(Object that) {
    return that instanceof InLetterCoordinate;
  }

  /**
   * The identity check comes first and is the only way a NaN coordinate such as Empty can match,
   * because NaN == NaN is false.
   */
  public boolean equals(Object that) {
    return (this == that) ||
       ((that instanceof InLetterCoordinate)
          && (xPercent() == ((InLetterCoordinate)that).xPercent())
          && (yPercent() == ((InLetterCoordinate)that).yPercent()) && ((InLetterCoordinate)that).canEqual(this));
  }

  public int hashCode() {
    // Hashes each double with doubleHash, mixes them in x-then-y order into a fixed seed and
    // finalizes with the arity 2.
    return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.doubleHash(xPercent())), Statics.doubleHash(yPercent())), 2);
  }

  public int productArity() {
    return 2;
  }

  /**
   * Index 0 returns x. Index 1 leaves the switch without returning and reaches the y return below.
   * Any other index throws IndexOutOfBoundsException.
   */
  public Object productElement(int n) {
    switch(n) {
    default:
      throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    case 0:
      return BoxesRunTime.boxToDouble(xPercent());
    case 1:
    }
    return BoxesRunTime.boxToDouble(yPercent());
  }

  public Iterator productIterator() {
    return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  public String productPrefix() {
    return "InLetterCoordinate";
  }

  public String toString() {
    return ScalaRunTime$.MODULE$._toString(this);
  }

  public double xPercent() {
    return this.xPercent;
  }

  public double yPercent() {
    return this.yPercent;
  }
}
