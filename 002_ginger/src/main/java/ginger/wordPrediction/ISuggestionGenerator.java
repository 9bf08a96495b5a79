/*
 * Produces detailed suggestions for a tokenized sentence, typed or swiped, and updates the
 * personal vocabulary from a sentence.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.IndexedSeq;

public interface ISuggestionGenerator {
    IndexedSeq getDetailedSuggestions(TokenizedSentence sentenceTokenized);
    IndexedSeq getSwipeDetailedSuggestions(TokenizedSentence sentenceTokenized, ISwipeInfo swipeInfo);
    void updatePersonalVocab(TokenizedSentence sentenceTokenized);
}
