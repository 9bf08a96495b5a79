/*
 * Composite IReplacementCandidateGenerator. generate flatMaps its generators through
 * GenerateFunction, which calls runGenerator for each one, and concatenates their candidate
 * sequences in generator order into one IndexedSeq.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;

public class MultipleReplacementCandidateGenerator implements IReplacementCandidateGenerator {
    private final IndexedSeq generators;

    public MultipleReplacementCandidateGenerator(IndexedSeq generators) {
        this.generators = generators;
    }

    @Override
    public IndexedSeq generate(Token tokenToReplace, IndexedSeq context) {
        return (IndexedSeq) this.generators.flatMap(new GenerateFunction(this, tokenToReplace, context), IndexedSeq$.MODULE$.canBuildFrom());
    }

    public IndexedSeq runGenerator(IReplacementCandidateGenerator generator, Token tokenToReplace, IndexedSeq context) {
        return generator.generate(tokenToReplace, context);
    }
}
