package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable result of a fuzzy anchor filter: whether a word is kept, two anchor counts, and the
 * anchors themselves.
 */
public class FuzzyAnchorFilterResult implements cm, df {
  private final boolean shouldKeep;
  private final ap allAnchors;
  private final int amountOfFuzzyAnchorsInMiddle;
  private final int amountOfMissingAnchors;

  public FuzzyAnchorFilterResult(boolean shouldKeep, int amountOfFuzzyAnchorsInMiddle, int amountOfMissingAnchors, ap allAnchors) {
    this.shouldKeep = shouldKeep;
    this.amountOfFuzzyAnchorsInMiddle = amountOfFuzzyAnchorsInMiddle;
    this.amountOfMissingAnchors = amountOfMissingAnchors;
    this.allAnchors = allAnchors;
    co.c(this);
  }

  public ap allAnchors() {
    return allAnchors;
  }

  public int amountOfFuzzyAnchorsInMiddle() {
    return amountOfFuzzyAnchorsInMiddle;
  }

  public int amountOfMissingAnchors() {
    return amountOfMissingAnchors;
  }

  public boolean canEqual(Object paramObject) {
    return paramObject instanceof FuzzyAnchorFilterResult;
  }

  /**
   * Equal only when all four fields match; a null allAnchors matches only another null, and the
   * other side must also accept this through canEqual.
   */
  public boolean equals(Object paramObject) {
    return (this == paramObject) ||
       ((paramObject instanceof FuzzyAnchorFilterResult)
          && (shouldKeep() == ((FuzzyAnchorFilterResult)paramObject).shouldKeep())
          && (amountOfFuzzyAnchorsInMiddle() == ((FuzzyAnchorFilterResult)paramObject).amountOfFuzzyAnchorsInMiddle())
          && (amountOfMissingAnchors() == ((FuzzyAnchorFilterResult)paramObject).amountOfMissingAnchors())
          && ((allAnchors() == null)
              ? (((FuzzyAnchorFilterResult)paramObject).allAnchors() == null)
              : allAnchors().equals(((FuzzyAnchorFilterResult)paramObject).allAnchors())) && ((FuzzyAnchorFilterResult)paramObject).canEqual(this));
  }

  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal results hash alike; the boolean
    // adds 1231 or 1237.
    return ag.c(ag.a(ag.a(ag.a(ag.a(-889275714, shouldKeep()?1231:1237), amountOfFuzzyAnchorsInMiddle()), amountOfMissingAnchors()), ag.a(allAnchors())), 4);
  }

  public int productArity() {
    return 4;
  }

  /**
   * Elements follow constructor field order: shouldKeep, fuzzy count, missing count, anchors; any
   * other index throws.
   */
  public Object productElement(int paramInt) {
    switch(paramInt) {
    default:
      throw new IndexOutOfBoundsException(u.a(paramInt).toString());
    case 0:
      return u.a(shouldKeep());
    case 1:
      return u.a(amountOfFuzzyAnchorsInMiddle());
    case 2:
      return u.a(amountOfMissingAnchors());
    case 3:
      return allAnchors();
    }
  }

  public cp productIterator() {
    return ae.a.c(this);
  }

  public String productPrefix() {
    return "FuzzyAnchorFilterResult";
  }

  public boolean shouldKeep() {
    return shouldKeep;
  }

  public String toString() {
    return ae.a.a(this);
  }
}
