package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.ap;
import scala.collection.aq;

/**
 * Combines several candidate generators; the result is every generator's candidates concatenated
 * in generator order.
 */
public class MultipleReplacementCandidateGenerator implements IReplacementCandidateGenerator {
    private final ap generators;

    public MultipleReplacementCandidateGenerator(ap generators) {
        this.generators = generators;
    }

    @Override
    public ap generate(Token tokenToReplace, ap context) {
        return (ap) this.generators.flatMap(new GenerateFunction(this, tokenToReplace, context), aq.a.c());
    }

    /**
     * Runs one generator; called once per generator by the flatMap in generate.
     */
    public ap runGenerator(IReplacementCandidateGenerator generator, Token tokenToReplace, ap context) {
        return generator.generate(tokenToReplace, context);
    }
}
