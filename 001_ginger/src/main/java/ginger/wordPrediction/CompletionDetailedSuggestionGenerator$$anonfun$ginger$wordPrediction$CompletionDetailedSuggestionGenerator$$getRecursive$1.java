/*
 * Maps a DetailedSuggestion to its text. getRecursive uses it to add the texts of completions
 * already found to the processed set, so rounds with shorter context exclude them.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CompletionDetailedSuggestionGenerator$$anonfun$ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive$1 extends AbstractFunction1 implements Serializable {
  public CompletionDetailedSuggestionGenerator$$anonfun$ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive$1(CompletionDetailedSuggestionGenerator $outer) {
  }
  
  public final CharSequence apply(DetailedSuggestion suggestion) { return suggestion.text(); }

  /**
   * The untyped entry casts to DetailedSuggestion, so any other argument throws
   * ClassCastException.
   */
  @Override
  public final Object apply(Object o) { return apply((DetailedSuggestion) o); }
}
