/*
 * Predicate bound to one IEmoji instance that keeps a database entry only if that instance accepts
 * the entry's emoji. buildSearcher filters the rows read from the CSV file with it, so rejected
 * emojis never reach the search database.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.tokenization.IEmoji;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class EmojiSearcherFactory$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final IEmoji emoji;

    public EmojiSearcherFactory$$anonfun$1(EmojiSearcherFactory outer, IEmoji emoji) {
        this.emoji = emoji;
    }

    @Override
    public final Object apply(Object entry) {
        return BoxesRunTime.boxToBoolean(apply((EmojiDbEntry) entry));
    }

    public final boolean apply(EmojiDbEntry e) {
        return emoji.isEmoji(e.emoji());
    }
}
