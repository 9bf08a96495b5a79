package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.m;

/**
 * Companion with only a fixed name.
 */
public final class Direction$ extends m implements df {
   public static final Direction$ MODULE$ = new Direction$();

   public final String toString() {
      return "Direction";
   }

   private Direction$() {
   }
}
