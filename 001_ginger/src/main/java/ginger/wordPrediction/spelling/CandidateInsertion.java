/*
 * Merges one replacement candidate into the sorted list shared through a GeneratorCandidates,
 * using its generator's text ordering. A text not yet in the list is inserted at its sorted
 * position. A text already there is replaced only when the generator judges the new candidate
 * better.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class CandidateInsertion extends AbstractFunction1 implements Serializable {
  private final GeneratorCandidates generatorCandidates;

  public CandidateInsertion(GeneratorCandidates generatorCandidates) {
    super();
    if (generatorCandidates == null) {
      throw null;
    }
    this.generatorCandidates = generatorCandidates;
  }

  @Override
  public final Object apply(Object obj) {
    apply((ReplacementCandidate) obj);
    return BoxedUnit.UNIT;
  }

  public final void apply(ReplacementCandidate newCandidate) {
    int index = this.generatorCandidates.allCandidates.binarySearch(newCandidate, this.generatorCandidates.generator().byTextOrdering());
    // A negative search result encodes the insertion point, so -3 becomes index 2 and the list
    // stays sorted.
    if (index < 0) {
      this.generatorCandidates.allCandidates.insert((-index) - 1, newCandidate);
    } else if (this.generatorCandidates.generator().isBetterCandidate(newCandidate, (ReplacementCandidate) this.generatorCandidates.allCandidates.get(index))) {
      this.generatorCandidates.allCandidates.replace(index, newCandidate);
    }
  }
}
