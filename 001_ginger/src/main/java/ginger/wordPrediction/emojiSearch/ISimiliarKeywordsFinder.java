package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.collection.ek;

/**
 * Finds keywords similar to the current token.
 */
public interface ISimiliarKeywordsFinder {
    ek find(Token currentContext);
}
