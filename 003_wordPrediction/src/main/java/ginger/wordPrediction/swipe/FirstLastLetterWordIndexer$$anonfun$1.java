package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Predicate that holds only for the apostrophe character.
 */
public final class FirstLastLetterWordIndexer$$anonfun$1 extends g implements df {
   public FirstLastLetterWordIndexer$$anonfun$1(FirstLastLetterWordIndexer outer) {}

   /**
    * The Object overload forwards to the char overload.
    */
   public final Object apply(Object v1) {
      return u.a(apply(u.b(v1)));
   }

   public final boolean apply(char c) {
      return c == '\'';
   }
}
