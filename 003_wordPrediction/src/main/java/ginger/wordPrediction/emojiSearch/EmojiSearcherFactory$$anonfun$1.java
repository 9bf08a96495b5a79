package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.tokenization.IEmoji;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Filter used when loading the database: keeps entries whose emoji the given IEmoji recognises.
 */
public final class EmojiSearcherFactory$$anonfun$1 extends g implements df {
    private final IEmoji emoji;

    public EmojiSearcherFactory$$anonfun$1(EmojiSearcherFactory outer, IEmoji emoji) {
        this.emoji = emoji;
    }

    @Override
    public final Object apply(Object entry) {
        return u.a(apply((EmojiDbEntry) entry));
    }

    public final boolean apply(EmojiDbEntry e) {
        return emoji.isEmoji(e.emoji());
    }
}
