/*
 * Turns raw search input into an EmojiSearchQuery for scoring.
 */
package ginger.wordPrediction.emojiSearch;

public interface IEmojiQueryBuilder {
    EmojiSearchQuery buildQuery(String queryInput);
}
