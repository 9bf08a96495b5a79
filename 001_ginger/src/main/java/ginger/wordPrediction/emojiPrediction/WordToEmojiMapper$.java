/*
 * Singleton that reads the lines at the given path through TextLoader and builds a word-to-emoji
 * mapper from them.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.text.TextLoader;

import scala.collection.Seq;

public final class WordToEmojiMapper$ {
  public static WordToEmojiMapper$ MODULE$ = null;

  static {
    new WordToEmojiMapper$();
  }

  private WordToEmojiMapper$() {
    MODULE$ = this;
  }

  public IWordToEmojiMapper fromFile(String path) {
    Seq lines = TextLoader.INSTANCE.readLines(path, TextLoader.INSTANCE.isAvailable());
    return new WordToEmojiMapper(lines);
  }

}
