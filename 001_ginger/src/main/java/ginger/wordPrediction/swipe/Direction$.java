/*
 * Singleton companion for Direction: MODULE$ is its one instance, and its toString returns the
 * type name.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public final class Direction$ extends AbstractFunction3 implements Serializable {
   public static final Direction$ MODULE$ = new Direction$();

   public final String toString() {
      return "Direction";
   }

   private Direction$() {
   }
}
