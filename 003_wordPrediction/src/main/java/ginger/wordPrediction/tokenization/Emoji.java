/*
 * Answers whether a string is exactly one of the emoji strings in the supplied set, by plain set
 * membership.
 */
package ginger.wordPrediction.tokenization;

import java.util.HashSet;

public class Emoji implements IEmoji {

    private final HashSet emojiCollection;

    public Emoji(HashSet emojiCollection) {
        this.emojiCollection = emojiCollection;
    }

    @Override
    public boolean isEmoji(String toCheck) {
        return emojiCollection.contains(toCheck);
    }
}
