/*
 * Function that MultipleReplacementCandidateGenerator.generate passes to flatMap. It closes over
 * the token being replaced and its context, and for each IReplacementCandidateGenerator it calls
 * runGenerator on the outer generator, which returns that generator's candidate sequence.
 * Constructing it without an outer generator throws NullPointerException.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class GenerateFunction extends AbstractFunction1 implements Serializable {
    private final MultipleReplacementCandidateGenerator $outer;
    private final Token tokenToReplace;
    private final IndexedSeq context;

    @Override
    public final Object apply(Object v1) {
        return apply((IReplacementCandidateGenerator) v1);
    }

    public final IndexedSeq apply(IReplacementCandidateGenerator generator) {
        return this.$outer.runGenerator(generator, this.tokenToReplace, this.context);
    }

    public GenerateFunction(MultipleReplacementCandidateGenerator $outer, Token tokenToReplace, IndexedSeq context) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.tokenToReplace = tokenToReplace;
            this.context = context;
        }
    }
}
