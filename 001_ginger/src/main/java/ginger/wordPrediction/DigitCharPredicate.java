package ginger.wordPrediction;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Char predicate that receives boxed values; it unboxes the char and boxes the boolean result.
 */
public final class DigitCharPredicate extends g implements df {
   public DigitCharPredicate(ShouldAddSpaceAfterTextDecider decider) {
   }

   @Override
   public final Object apply(Object v1) {
      return u.a(this.apply(u.b(v1)));
   }

   public final boolean apply(char c) {
      return ab.a.a(cc.a.a(c));
   }
}
