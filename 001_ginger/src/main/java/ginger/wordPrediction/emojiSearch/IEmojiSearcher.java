/*
 * Returns emojis ranked for a context string, capped at size.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public interface IEmojiSearcher {
    Seq search(String context, int size);
}
