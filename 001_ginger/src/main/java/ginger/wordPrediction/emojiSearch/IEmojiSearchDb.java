package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;

/**
 * Source of all searchable emoji entries.
 */
public interface IEmojiSearchDb {
    ek emojis();
}
