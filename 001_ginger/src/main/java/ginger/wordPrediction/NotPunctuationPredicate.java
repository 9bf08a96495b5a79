package ginger.wordPrediction;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Keeps tokens that are not punctuation.
 */
public final class NotPunctuationPredicate extends g implements df {
   public NotPunctuationPredicate(ShouldCapitalizeFirstLetterDecider decider) {
   }

   @Override
   public final Object apply(Object v1) {
      return u.a(this.apply((Token)v1));
   }

   public final boolean apply(Token token) {
      return !token.isPunctuation();
   }
}
