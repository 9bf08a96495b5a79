/*
 * One searchable emoji with its keywords and a ranking frequency.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public interface IEmojiDbEntry {
    int frequency();

    String emoji();

    Seq keywords();
}
