package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import scala.collection.ap;
import scala.collection.aq;
import scala.collection.hd;
import scala.e.g;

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

    /**
     * Keeps up to largestNgramLength - 1 trailing tokens as text; for example, with length 3 it
     * keeps the last 2 tokens.
     */
    private ap takeLastAsLargestNgramLength(ap tokenList){
        return (ap)((hd)tokenList.takeRight(largestNgramLength - 1)).map(new g() {
            public String apply(Token t) {
                return t.text();
            }

            @Override
            public Object apply(Object v1) {
                return apply((Token) v1);
            }
        },aq.a.c());

    }

    private ap getContext(TokenizedSentence event){
        PredictionMode predictionMode = event.predictionMode();
        ap result;
        PredictionMode complectionMode = PredictionMode.Completion;
        // In completion mode the last token is still being typed, so it is removed before the
        // context is taken.
        if(predictionMode == null ? complectionMode == null : predictionMode.equals(complectionMode)){
            // the last token is the word being completed
            ap tokensForCompletion = (ap) event.tokens().dropRight(1);
            ap context = takeLastAsLargestNgramLength(tokensForCompletion);
            result = context;
        } else {
            ap context = takeLastAsLargestNgramLength(event.tokens());
            result = context;
        }
        return result;
    }

    @Override
    public ap get(TokenizedSentence tokenizedSentence) {
        ap context = getContext(tokenizedSentence);
        // Loads the vocabulary cache for this context before returning it, so later lookups for
        // the same sentence can use it.
        vocabulary.initContextCache(context);
        return context;
    }
}
