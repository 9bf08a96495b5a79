/*
 * Singleton for SwipeWord. MODULE$ is set to the single instance when the class loads, and
 * toString returns the type name.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction7;

public final class SwipeWord$ extends AbstractFunction7 implements Serializable {
   public static SwipeWord$ MODULE$ = null;

   static {
      new SwipeWord$();
   }

   private SwipeWord$() {
      MODULE$ = this;
   }

   @Override
   public final String toString() {
      return "SwipeWord";
   }
}
