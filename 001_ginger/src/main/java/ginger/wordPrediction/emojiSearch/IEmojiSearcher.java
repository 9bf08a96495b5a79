package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;

/**
 * Returns up to size emoji entries for the given context.
 */
public interface IEmojiSearcher {
    ek search(String context, int size);
}
