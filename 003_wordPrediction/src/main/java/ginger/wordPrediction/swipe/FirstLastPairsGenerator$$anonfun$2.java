package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Same as the first pairing closure, but it pairs the first letter with the other alternatives
 * instead of the high-quality ones.
 */
public final class FirstLastPairsGenerator$$anonfun$2 extends g implements df {

   private final FirstLastPairsGenerator outer;
   private final LetterAlternatives      lastLetterAlternatives;

   public FirstLastPairsGenerator$$anonfun$2(FirstLastPairsGenerator outer, LetterAlternatives lastLetterAlternatives) {
      super();
      // Throwing null raises a NullPointerException, so a missing outer generator fails at
      // construction.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.lastLetterAlternatives = lastLetterAlternatives;
   }

   public final Object apply(Object v1) {
      return apply(u.b(v1));
   }

   /**
    * One pair is produced per letter in other(), so an empty list gives no pairs.
    */
   public final bz apply(char f) {
      return (bz) lastLetterAlternatives.other().map(new FirstLastPairsGenerator$$anonfun$2$$anonfun$apply$2(this, f), ca.a.f());
   }

   public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
      return outer;
   }
}
