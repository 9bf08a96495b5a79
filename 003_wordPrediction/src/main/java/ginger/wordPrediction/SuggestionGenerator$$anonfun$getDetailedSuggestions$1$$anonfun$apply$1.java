/*
 * Mapping function for the Prediction-mode path of getDetailedSuggestions. Each DetailedSuggestion
 * from the predictions generator goes through SuggestionGenerator.capitalizeFirstLetter with the
 * captured sentence-level flag. Its input is already a DetailedSuggestion, so it unwraps nothing,
 * unlike the replacement mapper.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$apply$1 extends AbstractFunction1
  implements Serializable
{
  private final SuggestionGenerator$$anonfun$getDetailedSuggestions$1 $outer;
  private final boolean shouldCapitalizeBySentence$1;

  public SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$apply$1(SuggestionGenerator$$anonfun$getDetailedSuggestions$1 $outer, boolean shouldCapitalizeBySentence$1)
  {
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;this.shouldCapitalizeBySentence$1 = shouldCapitalizeBySentence$1;
  }

  public final DetailedSuggestion apply(DetailedSuggestion r)
  {
    // Every prediction in one call receives the same flag value.
    return this.$outer.ginger$wordPrediction$SuggestionGenerator$$anonfun$$$outer().capitalizeFirstLetter(r, this.shouldCapitalizeBySentence$1);
  }

  @Override
  public final Object apply(Object v1)
  {
    return apply((DetailedSuggestion)v1);
  }

}
