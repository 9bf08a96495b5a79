package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Pairs a first letter with each originalAndHighQuality last letter, in the same way as the first
 * pairing closure.
 */
public final class FirstLastPairsGenerator$$anonfun$3 extends g implements df {

   private final FirstLastPairsGenerator outer;
   private final LetterAlternatives      lastLetterAlternatives;

   public FirstLastPairsGenerator$$anonfun$3(FirstLastPairsGenerator outer, LetterAlternatives lastLetterAlternatives) {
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
    * One pair is produced per alternative letter, so an empty list gives no pairs.
    */
   public final bz apply(char f) {
      return (bz) lastLetterAlternatives.originalAndHighQuality().map(new FirstLastPairsGenerator$$anonfun$3$$anonfun$apply$3(this, f), ca.a.f());
   }

   public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
      return outer;
   }
}
