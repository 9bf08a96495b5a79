/*
 * Empty interface that EmojiSearcherFactory implements; it declares no methods.
 */
package ginger.wordPrediction.emojiSearch;

public interface IEmojiSearcherFactory {
}
