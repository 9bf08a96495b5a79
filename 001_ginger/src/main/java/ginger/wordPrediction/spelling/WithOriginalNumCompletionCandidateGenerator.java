package ginger.wordPrediction.spelling;

import ginger.text.StringPredicates;
import ginger.wordPrediction.DetailedSuggestion;
import ginger.wordPrediction.DetailedSuggestion$;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.cc;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Adds the original token text as a candidate when every one of its characters passes the number check
 */
public class WithOriginalNumCompletionCandidateGenerator implements IReplacementCandidateGenerator {
  private final IReplacementCandidateGenerator innerCompletionsGenerator;

  public WithOriginalNumCompletionCandidateGenerator(IReplacementCandidateGenerator innerCompletionsGenerator) {
    this.innerCompletionsGenerator = innerCompletionsGenerator;
    IReplacementCandidateGenerator$class.$init$(this);
  }
  public ap generate(Token user, ap prefixes, int limitResults, PredictionContext context) {
    ap innerCandidates = this.innerCompletionsGenerator.generate(user, prefixes, limitResults, context);
    // allMatch over every character of the text decides whether the original text itself is
    // offered.
    if(StringPredicates.INSTANCE.allMatch(user.text(), new g() {
      public final boolean apply(char c) {return ab.a.a(cc.a.a(c));}
      public final Object apply(Object o) {return u.a(apply(u.b(o)));}
    })) {
      // The original text as a suggestion with order 1 and similarity 1.0; other fields take their
      // defaults.
      ReplacementCandidate originalCandidate = new ReplacementCandidate(new DetailedSuggestion(user.text(), 1, DetailedSuggestion$.MODULE$.$lessinit$greater$default$3(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$8(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$10()), (double)1.0F, ReplacementCandidate$.MODULE$.$lessinit$greater$default$3(), ReplacementCandidate$.MODULE$.$lessinit$greater$default$4(), ReplacementCandidate$.MODULE$.$lessinit$greater$default$5());
      // Takes limitResults - 1 inner candidates so that, with the original appended last, the list
      // stays within limitResults.
      return (ap)((SeqLike)innerCandidates.take(limitResults - 1)).a(originalCandidate, aq.a.c());
    } else {
      return innerCandidates;
    }
  }
}
