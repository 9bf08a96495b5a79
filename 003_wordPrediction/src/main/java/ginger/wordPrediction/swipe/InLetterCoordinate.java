/*
 * Holds two doubles, xPercent and yPercent, as an immutable value with case-class style equality,
 * hashing, printing and element access. Neither value is range-checked.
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

   public double xPercent() {
      return this.xPercent;
   }

   public double yPercent() {
      return this.yPercent;
   }

   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }

   public int hashCode() {
      int acc = -889275714;
      // Each double goes through doubleHash before mixing, and finalizeHash takes the arity 2.
      acc = Statics.mix(acc, Statics.doubleHash(xPercent()));
      acc = Statics.mix(acc, Statics.doubleHash(yPercent()));
      return Statics.finalizeHash(acc, 2);
   }

   public boolean equals(Object x$1) {
      boolean res;
      if (this != x$1) {
         if (!(x$1 instanceof InLetterCoordinate)) return false;
         InLetterCoordinate coordinate = (InLetterCoordinate) x$1;
         // Uses primitive !=, so 0.0 equals -0.0, while a NaN field makes two separate instances
         // unequal. The same instance is still equal to itself through the identity shortcut.
         if (xPercent() != coordinate.xPercent()) return false;
         if (yPercent() != coordinate.yPercent()) return false;
         res = coordinate.canEqual(this);
         return res;
      }
      res = true;
      return res;
   }

   public boolean canEqual(Object x$1) {
      return x$1 instanceof InLetterCoordinate;
   }

   public int productArity() {
      return 2;
   }

   /**
    * Index 0 is xPercent and 1 is yPercent, both boxed; any other index throws
    * IndexOutOfBoundsException.
    */
   public Object productElement(int x$1) {
      Object i;
      switch (x$1) {
      case 0:
         i = BoxesRunTime.boxToDouble(xPercent());
         break;
      case 1:
         i = BoxesRunTime.boxToDouble(yPercent());
         break;
      default:
         throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
      }
      return i;
   }

   public String productPrefix() {
      return "InLetterCoordinate";
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }
}
