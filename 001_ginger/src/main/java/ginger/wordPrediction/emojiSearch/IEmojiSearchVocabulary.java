/*
 * Looks up search keywords that begin with a given prefix.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public interface IEmojiSearchVocabulary {
    Seq findKeywordsByPrefix(String prefix);
}
