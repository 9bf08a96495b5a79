/*
 * Immutable value pairing a text with a similarity score. Equality and hashing are based on both
 * fields, and the Product methods expose them by position, text at 0 and similarity at 1. toString
 * builds its output from the prefix and those elements.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipePathVariation implements Product, Serializable {
   private final String text;
   private final double similarity;

   public SwipePathVariation(String text, double similarity) {
      this.text = text;
      this.similarity = similarity;
      Product$class.$init$(this);
   }

   @Override
   public boolean canEqual(Object other) {
      return other instanceof SwipePathVariation;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SwipePathVariation) {
            SwipePathVariation variation = (SwipePathVariation) other;
            String thisText = this.text();
            String otherText = variation.text();
            // Texts match when both are null or equal. Similarity is compared with ==, so two NaN
            // scores never make equal objects, while 0.0 and -0.0 do. canEqual on the other object
            // is checked last, so a subclass that narrows canEqual can refuse equality from either
            // side.
            if ((thisText == null ? otherText == null : thisText.equals(otherText))
                  && this.similarity() == variation.similarity()
                  && variation.canEqual(this)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Mixes the text hash and then the similarity hash into a fixed seed, and finalizes with the
      // field count 2. Because equals compares the same two fields, equal variations hash alike.
      return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.text())), Statics.doubleHash(this.similarity())), 2);
   }

   @Override
   public int productArity() {
      return 2;
   }

   @Override
   public Object productElement(int index) {
      Object element;
      if (index != 0) {
         if (index != 1) {
            // Any index other than 0 or 1, for example 2 or -1, throws with the index as the
            // message.
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
         }
         element = BoxesRunTime.boxToDouble(this.similarity());
      } else {
         element = this.text();
      }
      return element;
   }

   @Override
   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   @Override
   public String productPrefix() {
      return "SwipePathVariation";
   }

   public String text() {
      return this.text;
   }

   public double similarity() {
      return this.similarity;
   }

   @Override
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }
}
