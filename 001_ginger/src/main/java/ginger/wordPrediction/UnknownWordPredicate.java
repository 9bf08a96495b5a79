/*
 * True for a token whose original text is all capitals and has no prefix index in the general
 * vocabulary (getPrefixIndex returns -1); ShouldCapitalizeFirstLetterDecider must find this for
 * every context word before it declines to capitalize.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class UnknownWordPredicate extends AbstractFunction1 implements Serializable {
   private final ShouldCapitalizeFirstLetterDecider outer;

   public UnknownWordPredicate(ShouldCapitalizeFirstLetterDecider outer) {
      this.outer = outer;
   }

   @Override
   public final Object apply(Object v1) {
      return BoxesRunTime.boxToBoolean(this.apply((Token)v1));
   }

   public final boolean apply(Token tok) {
      return StringPredicates.INSTANCE.isAllCaps((CharSequence) tok.originalText()) && this.outer.vocabulary.getPrefixIndex(tok.originalText()) == -1;
   }
}
