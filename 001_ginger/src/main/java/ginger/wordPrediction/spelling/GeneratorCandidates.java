package ginger.wordPrediction.spelling;

import ginger.util.BoundedSortedList;
import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.dd;
import scala.e.g;
import scala.e.t;

/**
 * Runs one generator and feeds its candidates into the shared bounded list. The generators run in
 * order, so ties keep the earlier candidate.
 */
public final class GeneratorCandidates extends g implements dd {
  private final MultipleReplacementCandidateGenerator generator;
  private final Token tokenToReplace;
  private final ap context;
  /**
   * Shared across all generators of one generate call and mutated by CandidateInsertion.
   */
  public final BoundedSortedList allCandidates;

  public GeneratorCandidates(MultipleReplacementCandidateGenerator generator, Token tokenToReplace, ap context, BoundedSortedList allCandidates) {
    super();
    if (generator == null) {
      throw null;
    }
    this.generator = generator;
    this.tokenToReplace = tokenToReplace;
    this.context = context;
    this.allCandidates = allCandidates;
  }

  @Override
  public final Object apply(Object obj) {
    apply((IReplacementCandidateGenerator) obj);
    return t.a;
  }

  public final void apply(IReplacementCandidateGenerator g) {
    g.generate(tokenToReplace, context).foreach(new CandidateInsertion(this));
  }

  public MultipleReplacementCandidateGenerator generator() {
    return generator;
  }
}
