/*
 * Contract for looking up the emoji text for a given word.
 */
package ginger.wordPrediction.emojiPrediction;

public interface IWordToEmojiMapper {
  String getEmojiForWord(String word);
}
