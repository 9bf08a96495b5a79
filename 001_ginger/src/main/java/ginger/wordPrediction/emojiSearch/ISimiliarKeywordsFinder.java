/*
 * Finds keywords similar to a token, returned as a sequence.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.collection.Seq;

public interface ISimiliarKeywordsFinder {
    Seq find(Token currentContext);
}
