/*
 * Holds the sequence of emoji entries that EmojiSearchVocabulary flattens into its keyword index.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public class EmojiSearchDb implements IEmojiSearchDb {
    private final Seq emojis;

    public EmojiSearchDb(Seq emojis) {
        this.emojis = emojis;
    }

    public Seq emojis() {
        return this.emojis;
    }
}
