/*
 * Holds the emoji sequence passed in and hands back that same sequence, unfiltered, from emojis().
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;

public class EmojiSearchDb implements IEmojiSearchDb {
    private final Seq emojis;

    public EmojiSearchDb(Seq emojiSeq) {
        this.emojis = emojiSeq;
    }

    public Seq emojis() {
        return this.emojis;
    }


}
