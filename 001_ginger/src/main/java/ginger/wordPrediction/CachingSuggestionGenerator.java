package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.d.fb;
import scala.collection.ig;
import scala.di;
import scala.e.u;

/**
 * Memoizes detailed suggestions by result count, field type and the trailing ngram of the
 * sentence; swipe requests and vocabulary updates pass straight through uncached.
 */
public class CachingSuggestionGenerator implements ISuggestionGenerator {

    private final ISuggestionGeneratorCache cache;
    private final ISuggestionGenerator inner;
    private final int largestNgramLength;

    public CachingSuggestionGenerator(ISuggestionGeneratorCache cache, ISuggestionGenerator inner, IPersonalVocabulary personalVocabulary, int largestNgramLength) {
        this.cache = cache;
        this.inner = inner;
        this.largestNgramLength = largestNgramLength;
        ISuggestionGenerator$class.$init$(this);
    }

    @Override
    public ap getDetailedSuggestions(TokenizedSentence sentence, int numOfResults, PredictionContext predictionContext) {

        // A trailing space is kept in the key so "the cat" and "the cat " cache separately, since
        // one completes the last word and the other predicts the next.
        String sentenceEndSymbol = sentence.sentence().endsWith(" ") ? " " : "";

        // In prediction mode one fewer token is kept, so the key covers as many words as an ngram
        // can condition on. For example with largest length 3, prediction keys on the last 2
        // tokens.
        int ngramsLength = (PredictionMode.Prediction.equals(sentence.predictionMode()))
                ? (largestNgramLength - 1) : largestNgramLength;

        String ngramKey = new fb().d(
                ((ig) ((bd) sentence.tokens().map(
                        new CachingSuggestionGenerator$$anonfun$1(this)
                        , aq.a.c()
                )).takeRight(ngramsLength)).mkString(" "))
                .d(sentenceEndSymbol).toString();

        // Key layout is count_fieldType_ngram, for example "5_Text_the cat ".
        String cacheKey = new di(cc.a.a(new String[]{"", "_", "_", ""}))
                .b(cc.a.a((Object) new Object[]{u.a(numOfResults), predictionContext.fieldType(), ngramKey}));

        ap value = this.cache.get(cacheKey);
        // A null from the cache is a miss; the inner result is stored even if empty, so later
        // calls reuse it.
        if (value == null) {
            value = this.inner.getDetailedSuggestions(sentence, numOfResults, predictionContext);
            this.cache.put(cacheKey, value);
        }

        return value;
    }

    @Override
    public ap getSwipeDetailedSuggestions(TokenizedSentence sentence, ISwipeInfo swipeInfo, int numOfSuggestions, PredictionContext predictionContext) {
        return this.inner.getSwipeDetailedSuggestions(sentence, swipeInfo, numOfSuggestions, predictionContext);
    }

    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence tokenizedSentence) {
        this.inner.updatePersonalVocab(tokenizedSentence);
    }
}
