/*
 * Wraps another suggestion generator: its ordinary suggestions pass through unchanged unless it
 * returns none, in which case the trie's top unigrams are returned instead, but only for Text
 * fields outside completion mode. Swipe suggestions and personal vocabulary updates go straight to
 * inner with no fallback.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.runtime.AbstractFunction1;

public class AddDefaultSuggestionGenerator implements ISuggestionGenerator {
    private final ISuggestionGenerator inner;
    private final ITrie trie;

    public AddDefaultSuggestionGenerator(ISuggestionGenerator inner, ITrie trie) {
        this.inner = inner;
        this.trie = trie;
        ISuggestionGenerator$class.$init$(this);
    }

    /**
     * Checks in order: a non-empty list is kept; completion mode keeps the empty list; only a Text
     * field gets the unigram fallback, and any other field type keeps it empty.
     */
    private IndexedSeq addDefaultResultsIfRequired(IndexedSeq inputSuggestions, TokenizedSentence tokenizedSentence, PredictionContext predictionContext) {
        if (inputSuggestions.size() > 0) {
            return inputSuggestions;
        }

        PredictionMode predictionMode = tokenizedSentence.predictionMode();
        if (predictionMode == PredictionMode.Completion) {
            return inputSuggestions;
        }

        FieldType fieldType = predictionContext.fieldType();
        if (fieldType == FieldType.Text) {
            // fall back to the unigrams from trie if we have no results for this token
            return (IndexedSeq) trie.topUnigrams().map(new AbstractFunction1() {
                @Override
                public Object apply(Object o) {
                    WordWithFrequency unigram = (WordWithFrequency) o;
                    return new DetailedSuggestion(unigram.word(), 1, unigram.frequency(),
                            DetailedSuggestion$.MODULE$.apply$default$4(),
                            DetailedSuggestion$.MODULE$.apply$default$5(),
                            DetailedSuggestion$.MODULE$.apply$default$6(),
                            DetailedSuggestion$.MODULE$.apply$default$7(),
                            DetailedSuggestion$.MODULE$.apply$default$8(),
                            DetailedSuggestion$.MODULE$.apply$default$9(),
                            DetailedSuggestion$.MODULE$.apply$default$10());
                }
            }, IndexedSeq$.MODULE$.canBuildFrom());
        } else {
            return inputSuggestions;
        }
    }

    @Override
    public IndexedSeq getDetailedSuggestions(TokenizedSentence tokenizedSentence,
                                                          int predictionAmount,
                                                          PredictionContext predictionContext) {
        // Only this path can fall back; the unigram list is not cut down to predictionAmount, so
        // its length comes from the trie.
        IndexedSeq inputSuggestions = inner.getDetailedSuggestions(tokenizedSentence,
                predictionAmount,
                predictionContext);
        return addDefaultResultsIfRequired(inputSuggestions, tokenizedSentence, predictionContext);
    }

    @Override
    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence inputSentence,
                                                               ISwipeInfo swipeInfo,
                                                               int predictionAmount,
                                                               PredictionContext predictionContext) {
        // Swipe input gets no fallback, so an empty list from inner stays empty.
        return inner.getSwipeDetailedSuggestions(inputSentence, swipeInfo, predictionAmount, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence inputSentence) {
        inner.updatePersonalVocab(inputSentence);
    }
}
