package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;

/**
 * Holds the emoji entries in the order they were supplied.
 */
public class EmojiSearchDb implements IEmojiSearchDb {
    private final ek emojis;

    public EmojiSearchDb(ek emojiSeq) {
        this.emojis = emojiSeq;
    }

    public ek emojis() {
        return this.emojis;
    }


}
