package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;

/**
 * Looks up vocabulary keywords starting with the given prefix.
 */
public interface IEmojiSearchVocabulary {
    ek findKeywordsByPrefix(String prefix);
}
