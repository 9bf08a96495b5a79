/*
 * Memoizes another suggestion generator's detailed suggestions in a shared cache, keyed by result
 * count, field type and the texts of the last few tokens. Swipe suggestions and
 * personal-vocabulary updates pass straight to the inner generator without touching the cache.
 * ChosenSuggestionHandler and ClientSettingsProvider clear the same cache, so entries live only
 * until the vocabulary or settings change.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.mutable.StringBuilder;
import scala.collection.TraversableOnce;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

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
    public IndexedSeq getDetailedSuggestions(TokenizedSentence sentence, int numOfResults, PredictionContext predictionContext) {

        String sentenceEndSymbol = sentence.sentence().endsWith(" ") ? " " : "";

        // Prediction mode keys on one token fewer. With largestNgramLength 3, Prediction mode
        // keeps the last 2 token texts and other modes keep the last 3.
        int ngramsLength = (PredictionMode.Prediction.equals(sentence.predictionMode()))
                ? (largestNgramLength - 1) : largestNgramLength;

        String ngramKey = new StringBuilder().append(
                ((TraversableOnce) ((IterableLike) sentence.tokens().map(
                        new CachingSuggestionGenerator$$anonfun$1(this)
                        , IndexedSeq$.MODULE$.canBuildFrom()
                )).takeRight(ngramsLength)).mkString(" "))
                .append(sentenceEndSymbol).toString();

        String cacheKey = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"", "_", "_", ""}))
                .s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{BoxesRunTime.boxToInteger(numOfResults), predictionContext.fieldType(), ngramKey}));

        IndexedSeq value = this.cache.get(cacheKey);
        // A null lookup counts as a miss: the inner generator computes the result, and it is
        // stored before being returned.
        if (value == null) {
            value = this.inner.getDetailedSuggestions(sentence, numOfResults, predictionContext);
            this.cache.put(cacheKey, value);
        }

        return value;
    }

    @Override
    public IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence sentence, ISwipeInfo swipeInfo, int numOfSuggestions, PredictionContext predictionContext) {
        return this.inner.getSwipeDetailedSuggestions(sentence, swipeInfo, numOfSuggestions, predictionContext);
    }

    /**
     * Default used for the fourth argument of getSwipeDetailedSuggestions when a caller leaves it
     * out.
     */
    @Override
    public PredictionContext getSwipeDetailedSuggestions$default$4() {
        return PredictionContext.Default;
    }

    @Override
    public void updatePersonalVocab(TokenizedSentence tokenizedSentence) {
        this.inner.updatePersonalVocab(tokenizedSentence);
    }
}
