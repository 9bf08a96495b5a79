package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.dd;
import scala.e.g;

/**
 * Per-generator step of the flatMap; passes the same token and context to every generator.
 */
public final class GenerateFunction extends g implements dd {
    private final MultipleReplacementCandidateGenerator $outer;
    private final Token tokenToReplace;
    private final ap context;

    @Override
    public final Object apply(Object v1) {
        return apply((IReplacementCandidateGenerator) v1);
    }

    public final ap apply(IReplacementCandidateGenerator generator) {
        // Goes through the enclosing runGenerator, so every generator call takes the same path.
        return this.$outer.runGenerator(generator, this.tokenToReplace, this.context);
    }

    public GenerateFunction(MultipleReplacementCandidateGenerator $outer, Token tokenToReplace, ap context) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.tokenToReplace = tokenToReplace;
            this.context = context;
        }
    }
}
