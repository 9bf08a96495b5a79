/*
 * Wraps another prediction-result generator and short-circuits typed input whose trailing word is
 * longer than a set limit. For such input it skips the inner generator. It returns a result built
 * directly from that trailing word, with every boolean flag false. Shorter words, swipe requests
 * and the personal vocabulary JSON all go to the inner generator unchanged.
 */
package ginger.wordPrediction;

import ginger.support.LittleEndianHolder;
import ginger.support.TextUtils2;
import ginger.wordPrediction.swipe.ISwipeInfo;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.None$;
import scala.Predef$;
import scala.collection.c.fh;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class IgnoreLongWordsDetailedPredictionResultGenerator implements IDetailedPredictionResultGenerator{

    private final IDetailedPredictionResultGenerator inner;
    private final int maxLastWordLength;
    private final ISentenceTokenizer sentenceTokenizer;

    public IgnoreLongWordsDetailedPredictionResultGenerator(IDetailedPredictionResultGenerator inner,
                                                            int maxLastWordLength, ISentenceTokenizer sentenceTokenizer){
        this.inner = inner;
        this.maxLastWordLength = maxLastWordLength;
        this.sentenceTokenizer = sentenceTokenizer;
    }

    @Override
    public DetailedPredictionResult getDetailedPredictionResult(String sentence) {
        int lastWordLength = getLengthOfLastWord(sentence);
        DetailedPredictionResult result;

        // The comparison is strictly greater: with a limit of 3, a four-letter word bypasses the
        // inner generator, while a three-letter word does not.
        if(lastWordLength > maxLastWordLength){
            // The trailing word is the last lastWordLength characters of the sentence. Only that
            // word is tokenized, to get the prediction mode.
            String wordToCorrect = sentence.substring(sentence.length() - lastWordLength);
            TokenizedSentence tokenized = sentenceTokenizer.tokenize(wordToCorrect, None$.MODULE$);

            // The three false values fill the add-space, remove-space and all-vowels positions, in
            // the order that FromSuggestionsDetailedPredictionResultCreator uses.
            result = new DetailedPredictionResult(
                    LittleEndianHolder.instance.getBuffer(),
                    tokenized.predictionMode(),
                    wordToCorrect,
                    false,
                    false,
                    false,
                    DetailedPredictionResult$.MODULE$.apply$default$7());
        }
        else
            result = inner.getDetailedPredictionResult(sentence);

        return result;
    }

    public int getLengthOfLastWord(String sentence){
        // The predicate passed to the scan accepts a space or a letter character.
        int firstNonLetter = new fh(Predef$.MODULE$.augmentString(sentence)).b(new AbstractFunction1() {
                                               public final boolean apply(char currentChar) {
            return currentChar == ' ' || TextUtils2.instance.isLetterChar(currentChar);
        }

                                               @Override
                                               public final Object apply(Object v1) {
            return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
        }});
        // The length is the sentence length minus the returned index minus one. An index of 5 in
        // an 11-character sentence gives 5.
        return sentence.length() - firstNonLetter - 1;
    }

    @Override
    public String getPersonalVocabJson() {
        return inner.getPersonalVocabJson();
    }

    @Override
    public DetailedPredictionResult getSwipeDetailedPredictionResult(String sentence, ISwipeInfo swipeInfo) {
        return inner.getSwipeDetailedPredictionResult(sentence, swipeInfo);
    }

}
