/*
 * Token filter that ShouldCapitalizeFirstLetterDecider uses to drop tokens whose isPunctuation is
 * true, so only word tokens reach its all-caps check; the boxed apply casts each element to Token.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NotPunctuationPredicate extends AbstractFunction1 implements Serializable {
   public NotPunctuationPredicate(ShouldCapitalizeFirstLetterDecider decider) {
   }

   @Override
   public final Object apply(Object v1) {
      return BoxesRunTime.boxToBoolean(this.apply((Token)v1));
   }

   public final boolean apply(Token token) {
      return !token.isPunctuation();
   }
}
