package ginger.wordPrediction.spelling;

import ginger.util.OperationTimer;
import ginger.wordPrediction.Token;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.bz;
import scala.e.w;

/**
 * Produces replacement candidates for a token, timing the work under the
 * "ReplacementCandidateGenerator" label; the four collaborators are held in public fields so the
 * generated body class can reach them.
 */
public class ReplacementCandidateGenerator implements IReplacementCandidateGenerator {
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
    // Tokens after which nothing should be replaced: "#" and "@".
    tokensNotToReplaceAfter = (bz) cc.a.c().a(cc.a.a((Object[]) new String[]{"#", "@"}));
  }

  @Override
  public ap generate(Token tokenToReplace, ap context) {
    try {
      // identifies an early return thrown out of the measured body
      Object returnKey = new Object();
      try {
        // lets the early-return exception be caught below
        if (false) {
          throw (w) null;
        }
        return (ap) OperationTimer.instance.measureTime("ReplacementCandidateGenerator",
            new ReplacementCandidateGenerator$$anonfun$generate$1(this, tokenToReplace, context, returnKey));
      } catch (w earlyReturn) {
        // Only the exception carrying this call's own key is a return from this call; any other
        // one belongs to an outer call and must keep propagating.
        if (earlyReturn.b() != returnKey) {
          throw earlyReturn;
        }
        // The early-return value travels inside the exception, so it is unwrapped here instead of
        // coming back from measureTime.
        return (ap) earlyReturn.c();
      }
    } catch (Throwable undeclared) {
      // Rethrows checked exceptions unchanged without declaring them, so callers see the original
      // type rather than a wrapper.
      throw rethrow(undeclared);
    }
  }

  private final bz tokensNotToReplaceAfter;

  public bz tokensNotToReplaceAfter() {
    return this.tokensNotToReplaceAfter;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
