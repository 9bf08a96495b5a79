package ginger.wordPrediction.interfaces;

import java.util.List;

/**
 * Result of an emoji search query.
 */
public interface IEmojiSearchResult {
    /***
     *
     * @return emojis that are retrieved by a query in the emoji search
     */
    List emojis();
}
