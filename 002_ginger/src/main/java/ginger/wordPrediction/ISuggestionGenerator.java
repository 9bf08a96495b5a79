package ginger.wordPrediction;

import ginger.wordPrediction.swipe.ISwipeInfo;

import scala.collection.ap;

/**
 * Produces typed or swiped suggestions and updates the personal vocabulary from a sentence.
 */
public interface ISuggestionGenerator {
    ap getDetailedSuggestions(TokenizedSentence sentenceTokenized);
    ap getSwipeDetailedSuggestions(TokenizedSentence sentenceTokenized, ISwipeInfo swipeInfo);
    void updatePersonalVocab(TokenizedSentence sentenceTokenized);
}
