/*
 * Runs candidate generation for one token inside OperationTimer.measureTime under the label
 * "ReplacementCandidateGenerator" and returns the measured function's result as an IndexedSeq. The
 * four collaborators from the constructor, and this instance, are handed to the function object
 * built in generate. That function may end early by throwing a NonLocalReturnControl tagged with
 * the per-call key, which generate turns back into a normal return value.
 */
package ginger.wordPrediction.spelling;

import ginger.util.OperationTimer;
import ginger.wordPrediction.Token;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;
import scala.runtime.NonLocalReturnControl;

public class ReplacementCandidateGenerator implements IReplacementCandidateGenerator {
  /**
   * Public final so the function object, which receives this instance, can reach the collaborators
   * without accessors.
   */
  public final ICompletionAndCorrectionCandidateGenerator ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator;
  public final IAutoReplaceFlagSetter ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$autoReplaceFlagSetter;
  public final IShouldAutoCorrectDecider ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$shouldAutoCorrectDecider;
  public final IShouldAutoCompleteDecider ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$shouldAutoCompleteDecider;

  public ReplacementCandidateGenerator(ICompletionAndCorrectionCandidateGenerator completionAndCorrectionCandidateGenerator,
                                       IAutoReplaceFlagSetter autoReplaceFlagSetter, IShouldAutoCorrectDecider shouldAutoCorrectDecider,
                                       IShouldAutoCompleteDecider shouldAutoCompleteDecider) {
    this.ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$completionAndCorrectionCandidateGenerator = completionAndCorrectionCandidateGenerator;
    this.ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$autoReplaceFlagSetter = autoReplaceFlagSetter;
    this.ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$shouldAutoCorrectDecider = shouldAutoCorrectDecider;
    this.ginger$wordPrediction$spelling$ReplacementCandidateGenerator$$shouldAutoCompleteDecider = shouldAutoCompleteDecider;
    // Holds the two strings "#" and "@"; it is built once per instance and exposed only through
    // the accessor below.
    tokensNotToReplaceAfter = (Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"#", "@"}));
  }

  @Override
  public IndexedSeq generate(Token tokenToReplace, IndexedSeq context) {
    try {
      // identifies an early return thrown out of the measured body
      Object returnKey = new Object();
      try {
        // lets the early-return exception be caught below
        if (false) {
          throw (NonLocalReturnControl) null;
        }
        return (IndexedSeq) OperationTimer.instance.measureTime("ReplacementCandidateGenerator",
            new ReplacementCandidateGenerator$$anonfun$generate$1(this, tokenToReplace, context, returnKey));
      } catch (NonLocalReturnControl earlyReturn) {
        // Identity check: an early return from another generate call, even a nested one, carries a
        // different key and must keep travelling up.
        if (earlyReturn.key() != returnKey) {
          throw earlyReturn;
        }
        return (IndexedSeq) earlyReturn.value();
      }
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves generate unchanged and unwrapped.
      throw rethrow(undeclared);
    }
  }

  private final Set tokensNotToReplaceAfter;

  public Set tokensNotToReplaceAfter() {
    return this.tokensNotToReplaceAfter;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
