/*
 * The contract for deciding whether a word is an emoji.
 */
package ginger.wordPrediction.tokenization;

public interface IEmoji{
    boolean isEmoji(String word);
}
