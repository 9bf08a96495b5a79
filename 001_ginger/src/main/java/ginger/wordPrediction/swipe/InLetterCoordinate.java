package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Position of a touch inside a letter key, given as x and y percentages.
 */
public class InLetterCoordinate implements cm, df {
  private final double xPercent;
  private final double yPercent;

  public InLetterCoordinate(double xPercent, double yPercent) {
    this.xPercent = xPercent;
    this.yPercent = yPercent;
    co.c(this);
  }

  public boolean canEqual(Object paramObject) {
    return paramObject instanceof InLetterCoordinate;
  }

  /**
   * Compares coordinates with ==, so a NaN coordinate never equals itself, while 0.0 and -0.0
   * compare equal.
   */
  public boolean equals(Object paramObject) {
    return (this == paramObject) ||
       ((paramObject instanceof InLetterCoordinate)
          && (xPercent() == ((InLetterCoordinate)paramObject).xPercent())
          && (yPercent() == ((InLetterCoordinate)paramObject).yPercent()) && ((InLetterCoordinate)paramObject).canEqual(this));
  }

  public int hashCode() {
    // Hashes both coordinates in field order, matching the fields equals compares.
    return ag.c(ag.a(ag.a(-889275714, ag.a(xPercent())), ag.a(yPercent())), 2);
  }

  public int productArity() {
    return 2;
  }

  /**
   * Index 0 is xPercent and 1 is yPercent; case 1 leaves the switch and returns yPercent below.
   */
  public Object productElement(int paramInt) {
    switch(paramInt) {
    default:
      throw new IndexOutOfBoundsException(u.a(paramInt).toString());
    case 0:
      return u.a(xPercent());
    case 1:
    }
    return u.a(yPercent());
  }

  public cp productIterator() {
    return ae.a.c(this);
  }

  public String productPrefix() {
    return "InLetterCoordinate";
  }

  public String toString() {
    return ae.a.a(this);
  }

  public double xPercent() {
    return this.xPercent;
  }

  public double yPercent() {
    return this.yPercent;
  }
}
