/*
 * Immutable result record for the fuzzy-anchor filters: a keep-or-drop flag, a count of fuzzy
 * anchors in the middle, a count of missing anchors and the full anchor sequence.
 * IFuzzyAnchorFilter and IFirstLastFuzzyAnchorFilter both return it from shouldKeepWord. Equality,
 * hashing, toString and the Product accessors all cover the same four values in one fixed order,
 * so adding or reordering a field means updating each of them together.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class FuzzyAnchorFilterResult implements Product, Serializable {
  private final boolean shouldKeep;
  private final IndexedSeq allAnchors;
  private final int amountOfFuzzyAnchorsInMiddle;
  private final int amountOfMissingAnchors;

  /**
   * The two counts are adjacent ints, so swapping them at a call site compiles but mislabels the
   * result. This parameter order also sets the productElement indices 0 to 3.
   */
  public FuzzyAnchorFilterResult(boolean shouldKeep, int amountOfFuzzyAnchorsInMiddle, int amountOfMissingAnchors, IndexedSeq allAnchors) {
    this.shouldKeep = shouldKeep;
    this.amountOfFuzzyAnchorsInMiddle = amountOfFuzzyAnchorsInMiddle;
    this.amountOfMissingAnchors = amountOfMissingAnchors;
    this.allAnchors = allAnchors;
    Product$class.$init$(this);
  }

  public IndexedSeq allAnchors() {
    return allAnchors;
  }

  public int amountOfFuzzyAnchorsInMiddle() {
    return amountOfFuzzyAnchorsInMiddle;
  }

  public int amountOfMissingAnchors() {
    return amountOfMissingAnchors;
  }

  public boolean canEqual(Object that) {
    return that instanceof FuzzyAnchorFilterResult;
  }

  /**
   * Compares all four values, treating two null anchor sequences as equal, then asks the other
   * object's canEqual so the check holds in both directions.
   */
  public boolean equals(Object that) {
    return (this == that) ||
       ((that instanceof FuzzyAnchorFilterResult)
          && (shouldKeep() == ((FuzzyAnchorFilterResult)that).shouldKeep())
          && (amountOfFuzzyAnchorsInMiddle() == ((FuzzyAnchorFilterResult)that).amountOfFuzzyAnchorsInMiddle())
          && (amountOfMissingAnchors() == ((FuzzyAnchorFilterResult)that).amountOfMissingAnchors())
          && ((allAnchors() == null)
              ? (((FuzzyAnchorFilterResult)that).allAnchors() == null)
              : allAnchors().equals(((FuzzyAnchorFilterResult)that).allAnchors())) && ((FuzzyAnchorFilterResult)that).canEqual(this));
  }

  public int hashCode() {
    // Mixes the four values in productElement order into a fixed seed, turning the flag into 1231
    // for true or 1237 for false, then finalizes with the arity 4. Equal results therefore always
    // hash equally.
    return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, shouldKeep()?1231:1237), amountOfFuzzyAnchorsInMiddle()), amountOfMissingAnchors()), Statics.anyHash(allAnchors())), 4);
  }

  public int productArity() {
    return 4;
  }

  /**
   * Index 0 is the flag, 1 the fuzzy-middle count, 2 the missing count and 3 the anchors. Ints and
   * booleans come back boxed, and any other index throws IndexOutOfBoundsException.
   */
  public Object productElement(int n) {
    switch(n) {
    default:
      throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    case 0:
      return BoxesRunTime.boxToBoolean(shouldKeep());
    case 1:
      return BoxesRunTime.boxToInteger(amountOfFuzzyAnchorsInMiddle());
    case 2:
      return BoxesRunTime.boxToInteger(amountOfMissingAnchors());
    case 3:
      return allAnchors();
    }
  }

  public Iterator productIterator() {
    return ScalaRunTime$.MODULE$.typedProductIterator(this);
  }

  public String productPrefix() {
    return "FuzzyAnchorFilterResult";
  }

  public boolean shouldKeep() {
    return shouldKeep;
  }

  /**
   * Prints the prefix followed by the elements in order, e.g.
   * FuzzyAnchorFilterResult(false,0,0,...) for the Empty instance.
   */
  public String toString() {
    return ScalaRunTime$.MODULE$._toString(this);
  }
}
