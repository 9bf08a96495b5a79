/*
 * Adapts a completion candidate generator into a function over prefix variations. Each variation
 * is turned into its completions for one fixed token, context list and lower-cased original text
 * by delegating to createCompletionsForVariation.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.Iterable;
import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class VariationCompletions extends AbstractFunction1 implements Serializable {
  private final CompletionCandidateGenerator generator;
  private final Token tokenToReplace;
  private final String originalInLowerCase;
  private final List contextAsList;

  public VariationCompletions(CompletionCandidateGenerator generator, Token tokenToReplace, String originalInLowerCase, List contextAsList) {
    super();
    // A null generator raises a NullPointerException at construction.
    if (generator == null) {
      throw null;
    }
    this.generator = generator;
    this.tokenToReplace = tokenToReplace;
    this.originalInLowerCase = originalInLowerCase;
    this.contextAsList = contextAsList;
  }

  @Override
  public final Object apply(Object v1) {
    return apply((PrefixVariation) v1);
  }

  public final Iterable apply(PrefixVariation v) {
    return generator.createCompletionsForVariation(v, tokenToReplace, contextAsList, originalInLowerCase);
  }
}
