/*
 * Assembles the DetailedPredictionResult for a tokenized sentence from a suggestion list that is
 * already computed. It reads the sentence's last word and asks the two injected deciders whether a
 * space should be added after the text and removed before the next token. It also checks whether
 * the last word is all vowels. The suggestions pass through unchanged.
 */
package ginger.wordPrediction;

import ginger.support.TextUtils2;

import scala.Predef$;
import scala.collection.IndexedSeq;

public class FromSuggestionsDetailedPredictionResultCreator implements IFromSuggestionsDetailedPredictionResultCreator {

    private final IShouldAddSpaceAfterTextDecider shouldAddSpaceAfterTextDecider;
    private final IShouldRemoveSpaceBeforeLastTokenDecider shouldRemoveSpaceBeforeNextTokenDecider;

    public FromSuggestionsDetailedPredictionResultCreator(IShouldAddSpaceAfterTextDecider shouldAddSpaceAfterTextDecider,
                                                          IShouldRemoveSpaceBeforeLastTokenDecider shouldRemoveSpaceBeforeNextTokenDecider) {
        this.shouldAddSpaceAfterTextDecider = shouldAddSpaceAfterTextDecider;
        this.shouldRemoveSpaceBeforeNextTokenDecider = shouldRemoveSpaceBeforeNextTokenDecider;
    }

    @Override
    public DetailedPredictionResult create(IndexedSeq suggestions, TokenizedSentence tokenizedSentence) {
        // When the sentence has no words, the last word falls back to the empty string, so the
        // vowel check and the result still get a non-null word.
        String lastWord = (Predef$.MODULE$.refArrayOps((Object[]) tokenizedSentence.sentenceWords()).nonEmpty()) ?
        ((Token) tokenizedSentence.tokens().last()).originalText() : "";

        boolean shouldAddSpaceAfterText = shouldAddSpaceAfterTextDecider.shouldAdd(tokenizedSentence);

        boolean shouldRemoveSpaceBeforeNextToken = shouldRemoveSpaceBeforeNextTokenDecider.shouldRemove(tokenizedSentence);
        return new DetailedPredictionResult(
                suggestions,
                tokenizedSentence.predictionMode(),
                lastWord,
                shouldAddSpaceAfterText,
                shouldRemoveSpaceBeforeNextToken,
                TextUtils2.instance.isAllVowels(lastWord),
                DetailedPredictionResult$.MODULE$.apply$default$7());
    }

}
