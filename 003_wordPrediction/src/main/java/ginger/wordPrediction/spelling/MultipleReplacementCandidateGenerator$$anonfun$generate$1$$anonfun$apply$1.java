/*
 * Per-candidate callback for one inner generator's results. It looks the candidate up in the
 * shared allCandidates collection with the top-level generator's by-text ordering, then either
 * inserts it or may replace the entry found at that index.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MultipleReplacementCandidateGenerator$$anonfun$generate$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {

    public MultipleReplacementCandidateGenerator$$anonfun$generate$1$$anonfun$apply$1(MultipleReplacementCandidateGenerator$$anonfun$generate$1 outer1) {
        super();
        if (outer1 == null) throw null;
        outer = outer1;
    }

    @Override
    public final Object apply(Object v1) {
        apply((ReplacementCandidate) v1);
        return BoxedUnit.UNIT;
    }

    /**
     * Inserts the candidate in text order, replacing an existing candidate with the same text only if it is better.
     */
    public final void apply(ReplacementCandidate candidate) {
        // Reaches the top-level generator through the enclosing callback, to use its ordering and
        // its isBetterCandidate rule.
        MultipleReplacementCandidateGenerator generator = outer.ginger$wordPrediction$spelling$MultipleReplacementCandidateGenerator$$anonfun$$$outer();
        int index = outer.allCandidates$1.searchIndex(candidate, generator.byTextOrdering());

        // A negative index means no match, and -index - 1 turns it into the insertion position;
        // for example, -3 becomes 2.
        if (index < 0)
            outer.allCandidates$1.insertAt(-index - 1, candidate);
        else {
            ReplacementCandidate previous = (ReplacementCandidate) outer.allCandidates$1.apply(index);

            // On a tie the earlier entry stays, so among equally good candidates with the same
            // text, the one from the generator visited first is kept.
            if (generator.isBetterCandidate(candidate, previous))
                outer.allCandidates$1.update(index, candidate);
        }
    }

    private final MultipleReplacementCandidateGenerator$$anonfun$generate$1 outer;
}
