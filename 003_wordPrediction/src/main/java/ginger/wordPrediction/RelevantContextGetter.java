/*
 * Picks the context words used for prediction from a tokenized sentence and primes the
 * vocabulary's context cache with them. In completion mode the unfinished last token is left out;
 * in every other mode, a null mode included, all tokens are candidates. Only the last
 * largestNgramLength minus one tokens are kept, as texts.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.TraversableLike;
import scala.runtime.AbstractFunction1;

/**
 * This class takes the relevant words from the sentence, for the context.
 * Depends on the largestNgramLength.
 */

public class RelevantContextGetter implements IRelevantContextGetter {
	
	private final int largestNgramLength;
	private final IGeneralVocabulary vocabulary;
	
	public RelevantContextGetter(int largestNgramLength, IGeneralVocabulary vocabulary){
		this.largestNgramLength = largestNgramLength;
		this.vocabulary = vocabulary;
	}

    private IndexedSeq takeLastAsLargestNgramLength(IndexedSeq tokenList){
        // With largestNgramLength 4 and tokens [I, want, to, go], this yields [want, to, go]; if
        // there are fewer tokens than that, all of them are kept.
        return (IndexedSeq)((TraversableLike)tokenList.takeRight(largestNgramLength - 1)).map(new AbstractFunction1() {
            public String apply(Token t) {
                return t.text();
            }

            @Override
            public Object apply(Object v1) {
                return apply((Token) v1);
            }
        },IndexedSeq$.MODULE$.canBuildFrom());

    }

    private IndexedSeq getContext(TokenizedSentence event){
        PredictionMode predictionMode = event.predictionMode();
        IndexedSeq result;
        PredictionMode complectionMode = PredictionMode.Completion;
        if(predictionMode == null ? complectionMode == null : predictionMode.equals(complectionMode)){
            // the last token is the word being completed
            IndexedSeq tokensForCompletion = (IndexedSeq) event.tokens().dropRight(1);
            IndexedSeq context = takeLastAsLargestNgramLength(tokensForCompletion);
            result = context;
        } else {
            IndexedSeq context = takeLastAsLargestNgramLength(event.tokens());
            result = context;
        }
        return result;
    }

    @Override
    public IndexedSeq get(TokenizedSentence tokenizedSentence) {
        IndexedSeq context = getContext(tokenizedSentence);
        // The cache is initialized with exactly the context returned, before the caller can use
        // it.
        vocabulary.initContextCache(context);
        return context;
    }
}
