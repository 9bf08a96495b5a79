/*
 * Mapping function for the non-Prediction path of getDetailedSuggestions. It turns each
 * ReplacementCandidate from the replacements generator into a DetailedSuggestion by capitalizing
 * its suggestionCandidate. The sentence-level flag is computed once and captured, so every
 * candidate in one call gets the same flag.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.ReplacementCandidate;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$1 extends AbstractFunction1
  implements Serializable
{
  private final SuggestionGenerator$$anonfun$getDetailedSuggestions$1 $outer;
  private final boolean shouldCapitalizeBySentence$1;

  public SuggestionGenerator$$anonfun$getDetailedSuggestions$1$$anonfun$1(SuggestionGenerator$$anonfun$getDetailedSuggestions$1 $outer, boolean shouldCapitalizeBySentence$1)
  {
    // A null enclosing function fails here with a NullPointerException.
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;this.shouldCapitalizeBySentence$1 = shouldCapitalizeBySentence$1;
  }

  public final DetailedSuggestion apply(ReplacementCandidate c)
  {
    // Reaches SuggestionGenerator through the accessor of the enclosing function, and unwraps the
    // candidate before capitalizeFirstLetter builds the result.
    return this.$outer.ginger$wordPrediction$SuggestionGenerator$$anonfun$$$outer().capitalizeFirstLetter(c.suggestionCandidate(), this.shouldCapitalizeBySentence$1);
  }

  @Override
  public final Object apply(Object v1)
  {
    return apply((ReplacementCandidate)v1);
  }

}
