/*
 * Delegates to an inner generator first. For all-digit text it then puts the text itself in front
 * as a candidate with n-gram order 1 and similarity 1.0, trimming the inner results so the total
 * still fits limitResults. Any other text passes the inner results through unchanged.
 */
package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Adds the original token text as a candidate when every one of its characters passes the number check
 */
public class WithOriginalNumCompletionCandidateGenerator implements IReplacementCandidateGenerator {
  private final IReplacementCandidateGenerator innerCompletionsGenerator;

  public WithOriginalNumCompletionCandidateGenerator(IReplacementCandidateGenerator innerCompletionsGenerator) {
    this.innerCompletionsGenerator = innerCompletionsGenerator;
    IReplacementCandidateGenerator$class.$init$(this);
  }
  public IndexedSeq generate(Token user, IndexedSeq prefixes, int limitResults, PredictionContext context) {
    IndexedSeq innerCandidates = this.innerCompletionsGenerator.generate(user, prefixes, limitResults, context);
    if(StringPredicates.INSTANCE.allMatch(user.text(), new AbstractFunction1() {
      // Uses Scala's isDigit, which follows Character.isDigit and so also accepts digits from
      // other scripts.
      public final boolean apply(char c) {return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));}
      public final Object apply(Object o) {return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(o)));}
    })) {
      // The remaining DetailedSuggestion and ReplacementCandidate fields take their constructor
      // defaults.
      ReplacementCandidate originalCandidate = new ReplacementCandidate(new DetailedSuggestion(user.text(), 1, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$8(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10()), (double)1.0F, ReplacementCandidate$.MODULE$.$lessinit$greater$default$3(), ReplacementCandidate$.MODULE$.$lessinit$greater$default$4(), ReplacementCandidate$.MODULE$.$lessinit$greater$default$5());
      // With limitResults 3, the inner list is cut to 2 and the original is prepended, giving 3,
      // while the inner generator was still called with the full limit. With a limit of 0, take
      // returns nothing and only the original remains.
      return (IndexedSeq)((SeqLike)innerCandidates.take(limitResults - 1)).$plus$colon(originalCandidate, IndexedSeq$.MODULE$.canBuildFrom());
    } else {
      return innerCandidates;
    }
  }
}
