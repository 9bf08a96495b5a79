package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.q;

/**
 * Singleton companion; the static block creates the only instance, and the constructor stores it
 * in MODULE$.
 */
public final class SwipeWord$ extends q implements df {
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
