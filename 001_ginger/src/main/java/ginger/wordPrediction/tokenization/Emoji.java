/*
 * Treats a word as an emoji exactly when it is in the set supplied at construction.
 */
package ginger.wordPrediction.tokenization;

import java.util.HashSet;

public class Emoji implements IEmoji{

    private final HashSet emojiCollection;

    public Emoji(HashSet emojiCollection) {
        this.emojiCollection = emojiCollection;
    }

    @Override
    public boolean isEmoji(String word) {
        return emojiCollection.contains(word);
    }
}
