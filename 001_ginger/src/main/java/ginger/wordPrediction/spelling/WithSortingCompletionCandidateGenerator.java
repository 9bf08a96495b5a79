/*
 * Runs an inner candidate generator, then hands its candidates to a selector that picks the top
 * ones. The same limitResults is passed to both steps.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;

public class WithSortingCompletionCandidateGenerator implements IReplacementCandidateGenerator {
  private final IReplacementCandidateGenerator completionCandidateGenerator;
  private final IReplacementCandidateSelector topCandidatesSelector;

  public WithSortingCompletionCandidateGenerator(IReplacementCandidateGenerator completionCandidateGenerator, IReplacementCandidateSelector topCandidatesSelector) {
    this.completionCandidateGenerator = completionCandidateGenerator;
    this.topCandidatesSelector = topCandidatesSelector;
    IReplacementCandidateGenerator$class.$init$(this);
  }
  public IndexedSeq generate(Token user, IndexedSeq context, int limitResults, PredictionContext ngrams){
    IndexedSeq initialCandidates = this.completionCandidateGenerator.generate(user,context, limitResults,ngrams);
    // The selector's result is returned as is, so its order and length decide what callers see.
    return this.topCandidatesSelector.getTopCandidates(initialCandidates, limitResults);
  }
}
