/*
 * Mapping function for getSwipeDetailedSuggestions. It passes each DetailedSuggestion through
 * SuggestionGenerator.capitalizeFirstLetter, using a sentence-level flag captured when the
 * function is constructed.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionGenerator$$anonfun$getSwipeDetailedSuggestions$1 extends AbstractFunction1
  implements Serializable
{
  private final SuggestionGenerator $outer;
  private final boolean shouldCapitalizeBySentence$2;

  public SuggestionGenerator$$anonfun$getSwipeDetailedSuggestions$1(SuggestionGenerator $outer, boolean shouldCapitalizeBySentence$2)
  {
    // A null generator fails here with a NullPointerException.
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;this.shouldCapitalizeBySentence$2 = shouldCapitalizeBySentence$2;
  }

  public final DetailedSuggestion apply(DetailedSuggestion r)
  {
    // Every swipe suggestion in one call gets the same captured flag.
    return this.$outer.capitalizeFirstLetter(r, this.shouldCapitalizeBySentence$2);
  }

  @Override
  public final Object apply(Object v1)
  {
    return apply((DetailedSuggestion)v1);
  }

}
