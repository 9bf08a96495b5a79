/*
 * Packages a suggestion list into a DetailedPredictionResult and adds facts about the tokenized
 * sentence: its prediction mode, the word being typed, two spacing decisions made by injected
 * deciders, and whether that word is made only of word characters.
 */
package ginger.wordPrediction;

import ginger.text.StringPredicates;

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

        // When the sentence has no words, the current word is the empty string; otherwise it is
        // the original text of the last token rather than of the last sentence word.
        final String currentWord = (Predef$.MODULE$.refArrayOps((Object[])tokenizedSentence.sentenceWords()).nonEmpty() ?
          ((Token)tokenizedSentence.tokens().last()).originalText()
          : "");

        boolean shouldAddSpaceAfterText = shouldAddSpaceAfterTextDecider.shouldAdd(tokenizedSentence);
        boolean shouldRemoveSpaceBeforeNextToken = shouldRemoveSpaceBeforeNextTokenDecider.shouldRemove(tokenizedSentence);

        boolean isLastWordAllWordChars = StringPredicates.INSTANCE.isAllWordChars(currentWord);

        return(new DetailedPredictionResult(suggestions, tokenizedSentence.predictionMode(), currentWord,
          shouldAddSpaceAfterText, shouldRemoveSpaceBeforeNextToken, isLastWordAllWordChars, DetailedPredictionResult$.MODULE$.apply$default$7()));


    }
}
