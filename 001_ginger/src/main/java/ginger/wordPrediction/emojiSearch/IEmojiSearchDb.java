/*
 * Exposes the full sequence of searchable emoji entries.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public interface IEmojiSearchDb {
    Seq emojis();
}
