/*
 * Singleton factory for SwipePathVariation. MODULE$ holds the one instance, which is created when
 * the class loads, and the apply methods build a variation from a text and a similarity score.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class SwipePathVariation$ extends AbstractFunction2 implements Serializable {
   public static SwipePathVariation$ MODULE$ = null;

   static {
      new SwipePathVariation$();
   }

   private SwipePathVariation$() {
      MODULE$ = this;
   }

   public SwipePathVariation apply(String text, double similarity) {
      return new SwipePathVariation(text, similarity);
   }

   @Override
   public Object apply(Object v1, Object v2) {
      // Generic two-argument entry point: it casts the first argument to String and unboxes the
      // second to a double.
      return this.apply(((String)v1), BoxesRunTime.unboxToDouble(v2));
   }

   @Override
   public final String toString() {
      return "SwipePathVariation";
   }
}
