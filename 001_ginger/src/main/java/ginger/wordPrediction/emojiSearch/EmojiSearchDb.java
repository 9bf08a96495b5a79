package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;

/**
 * Holds the loaded emoji entries unchanged.
 */
public class EmojiSearchDb implements IEmojiSearchDb {
    private final ek emojis;

    public EmojiSearchDb(ek emojis) {
        this.emojis = emojis;
    }

    public ek emojis() {
        return this.emojis;
    }
}
