/*
 * Runs one candidate generator for a fixed token and context, and feeds each candidate it yields
 * into a shared list through CandidateInsertion. Applying it to several generators in turn gathers
 * all their output in that one list, with a single entry per text under the generator's ordering.
 */
package ginger.wordPrediction.spelling;

import ginger.util.BoundedSortedList;
import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class GeneratorCandidates extends AbstractFunction1 implements Serializable {
  private final MultipleReplacementCandidateGenerator generator;
  private final Token tokenToReplace;
  private final IndexedSeq context;
  /**
   * Public so each CandidateInsertion can search and update it; every call of apply writes into
   * this same list.
   */
  public final BoundedSortedList allCandidates;

  public GeneratorCandidates(MultipleReplacementCandidateGenerator generator, Token tokenToReplace, IndexedSeq context, BoundedSortedList allCandidates) {
    super();
    // A null generator raises a NullPointerException; the other arguments are stored unchecked.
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
    return BoxedUnit.UNIT;
  }

  public final void apply(IReplacementCandidateGenerator g) {
    g.generate(tokenToReplace, context).foreach(new CandidateInsertion(this));
  }

  public MultipleReplacementCandidateGenerator generator() {
    return generator;
  }
}
