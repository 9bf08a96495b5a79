package ginger.wordPrediction.emojiPrediction;

import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;

import java.util.HashMap;

import scala.cc;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;

/**
 * Lookup from a lowercased word to its emoji text, built once from lines.
 */
public class WordToEmojiMapper implements IWordToEmojiMapper {
  public WordToEmojiMapper(ek lines) {
    // each line holds a word and its emoji code point, separated by a comma
    this.wordToEmoji = CollectionBridge.INSTANCE.toHashMap(((ig) ((hd) lines.map(new WordToEmojiMapper$$anonfun$1(this), el.a.c()))
        .map(new WordToEmojiMapper$$anonfun$2(this), el.a.c())).toMap(cc.a.f()));
  }

  @Override
  public String getEmojiForWord(String word) {
    // The word is lowercased before lookup, so the map keys must be lowercase to match.
    return (String)this.wordToEmoji().get(StringPredicates.INSTANCE.toLowerCaseSeq((CharSequence)word));
  }

  public HashMap wordToEmoji() {
    return this.wordToEmoji;
  }

  private final HashMap wordToEmoji;

}
