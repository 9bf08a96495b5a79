/*
 * Singleton companion for Anchor: MODULE$ is the one shared instance. It builds Anchor values
 * through apply and supplies the defaults used when only index and char are given.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class Anchor$ extends AbstractFunction4 implements Serializable {
   public static final Anchor$ MODULE$ = new Anchor$();

   /**
    * The default anchor type for the constructor is Path, the same value apply$default$3 returns.
    */
   public Value $lessinit$greater$default$3() {
      return AnchorType$.MODULE$.Path();
   }

   /**
    * The default neighbor set is empty, which is what FirstAndLastFuzzyAnchorFilter relies on for
    * the end anchors it builds.
    */
   public Set $lessinit$greater$default$4() {
      return (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$);
   }

   public Value apply$default$3() {
      return AnchorType$.MODULE$.Path();
   }

   public Set apply$default$4() {
      return (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$);
   }

   public final String toString() {
      return "Anchor";
   }

   public Anchor apply(final int index, final char char_, final Value anchorType, final Set anchorPlusNeighbors) {
      return new Anchor(index, char_, anchorType, anchorPlusNeighbors);
   }

   /**
    * Untyped entry point that unboxes the first two arguments to int and char and casts the other
    * two, so arguments of the wrong type fail with ClassCastException.
    */
   public Object apply(final Object v1, final Object v2, final Object v3, final Object v4) {
      return this.apply(BoxesRunTime.unboxToInt(v1), BoxesRunTime.unboxToChar(v2), (Value)v3, (Set)v4);
   }

   private Anchor$() {
   }
}
