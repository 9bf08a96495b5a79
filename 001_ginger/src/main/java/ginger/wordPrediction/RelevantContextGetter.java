/*
 * Builds the list of context strings that come before the word being predicted or completed,
 * capped by the n-gram length, and registers that list with the general vocabulary's context cache
 * before returning it.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.TraversableLike;

public class RelevantContextGetter implements IRelevantContextGetter {

    private final int largestNgramLength;

    private final IGeneralVocabulary vocabulary;

    public RelevantContextGetter(int largestNgramLength, IGeneralVocabulary vocabulary) {
        this.largestNgramLength = largestNgramLength;
        this.vocabulary = vocabulary;
    }

    private IndexedSeq getContext(TokenizedSentence sentenceTokens) {
        // In completion mode the last token is the prefix still being typed, so it is kept out of
        // its own context.
        IndexedSeq contextTokens = PredictionMode.Completion.equals(sentenceTokens.predictionMode()) ?
                (IndexedSeq) sentenceTokens.tokens().dropRight(1) :
                sentenceTokens.tokens();
        return takeLastAsLargestNgramLength(contextTokens);
    }

    private IndexedSeq takeLastAsLargestNgramLength(IndexedSeq tokens) {
        // Keeps at most largestNgramLength - 1 tokens, so the context plus one word spans at most
        // largestNgramLength; e.g. length 3 with [a, b, c, d] in completion gives [a, b, c], then
        // [b, c]. A length of 1 gives an empty context.
        return (IndexedSeq) ((TraversableLike) tokens.takeRight(largestNgramLength - 1))
                .map(new TokenTextMapper(this), IndexedSeq$.MODULE$.canBuildFrom());
    }

    @Override
    public IndexedSeq get(TokenizedSentence sentence) {
        IndexedSeq context = getContext(sentence);
        vocabulary.initContextCache(context);
        return context;
    }
}
