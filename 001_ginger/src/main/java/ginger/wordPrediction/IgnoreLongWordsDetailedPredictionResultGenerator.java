/*
 * Wraps another prediction result generator and cuts short typed-text requests whose last word is
 * longer than a set limit. Such a request gets an empty suggestion list built from that last word
 * alone, with every flag false. Requests with shorter words, swipe requests and the vocabulary
 * JSON export go to the inner generator unchanged, so swipe requests never get a length check.
 */
package ginger.wordPrediction;

import ginger.text.BufferDefaults;
import ginger.text.StringPredicates;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.None$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class IgnoreLongWordsDetailedPredictionResultGenerator implements IDetailedPredictionResultGenerator {

    private final IDetailedPredictionResultGenerator inner;
    /**
     * The limit is inclusive: a last word of exactly this length still goes to the inner
     * generator.
     */
    private final int maxLastWordLength;
    private final ISentenceTokenizer sentenceTokenizer;

    public IgnoreLongWordsDetailedPredictionResultGenerator(IDetailedPredictionResultGenerator inner, int maxLastWordLength, ISentenceTokenizer sentenceTokenizer) {
        this.inner = inner;
        this.maxLastWordLength = maxLastWordLength;
        this.sentenceTokenizer = sentenceTokenizer;
        IDetailedPredictionResultGenerator$class.$init$(this);
    }

    @Override
    public DetailedPredictionResult getDetailedPredictionResult(String wholeText, int numSuggestions, PredictionContext predictionContext) {
        final int lengthOfLastWord = getLengthOfLastWord(wholeText);
        if (lengthOfLastWord > maxLastWordLength) {
            // Keeps only the trailing word; e.g. "see abcdefgh" gives a length of 8 and the
            // substring "abcdefgh". Unlike the normal path, tokenization here gets no whole text
            // (None).
            final String lastSentence = wholeText.substring(wholeText.length() - lengthOfLastWord);
            final TokenizedSentence tokenizedSentence = sentenceTokenizer.tokenize(lastSentence, None$.MODULE$, predictionContext.fieldType());
            // No suggestions, the last word as the current word, and false for adding a space,
            // removing a space and the all-word-chars check. The inner generator and its
            // personal-vocabulary update are skipped.
            return new DetailedPredictionResult(BufferDefaults.INSTANCE.getEmptyBuffer(), tokenizedSentence.predictionMode(), lastSentence,
                    false, false, false, DetailedPredictionResult$.MODULE$.apply$default$7());
        } else {
            return inner.getDetailedPredictionResult(wholeText, numSuggestions, predictionContext);
        }
    }

    @Override
    public DetailedPredictionResult getSwipeDetailedPredictionResult(String wholeText0, ISwipeInfo swipeInfo, int numSuggestions, PredictionContext predictionContext) {
        return inner.getSwipeDetailedPredictionResult(wholeText0, swipeInfo, numSuggestions, predictionContext);
    }

    @Override
    public String getPersonalVocabJson() {
        return inner.getPersonalVocabJson();
    }

    /**
     * Counts the characters after the last space or primary-set character; e.g. "hi there" has its
     * last space at index 2, giving 8 - 2 - 1 = 5. A text ending in such a character gives 0, and
     * if the search returns -1 the whole text counts as the last word.
     */
    public int getLengthOfLastWord(String wholeText) {
        final int indexOfLastWordStart = StringPredicates.INSTANCE.lastIndexWhere(wholeText, new AbstractFunction1() {
            @Override
            public Object apply(Object v1) {
                char c = BoxesRunTime.unboxToChar(v1);
                return BoxesRunTime.boxToBoolean(c == ' ' || StringPredicates.INSTANCE.inPrimarySet(c));
            }
        });
        return wholeText.length() - indexOfLastWordStart - 1;
    }
}
