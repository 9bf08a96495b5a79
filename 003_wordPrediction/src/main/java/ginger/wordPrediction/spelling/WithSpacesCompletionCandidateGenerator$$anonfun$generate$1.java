/*
 * Turns each word-splitting result into a replacement candidate through the outer generator's
 * createReplacementCandidate, together with the word that was split.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WithSpacesCompletionCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable {
    private final WithSpacesCompletionCandidateGenerator $outer;
    private final String wordToSplit$1;

    public WithSpacesCompletionCandidateGenerator$$anonfun$generate$1(WithSpacesCompletionCandidateGenerator outer, String wordToSplit) {
        // Throwing null raises a NullPointerException at construction when no outer instance is
        // given.
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.wordToSplit$1 = wordToSplit;
    }

    public final ReplacementCandidate apply(WordSplitterResult r) {
        // The same captured word goes with every result, so all candidates refer to one original.
        return this.$outer.createReplacementCandidate(r, this.wordToSplit$1);
    }

    @Override
    public final Object apply(Object v1) {
        return apply((WordSplitterResult) v1);
    }
}
