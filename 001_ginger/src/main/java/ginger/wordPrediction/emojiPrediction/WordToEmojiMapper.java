/*
 * Maps words to emoji. Its constructor splits each comma-separated line, builds a map from the
 * pairs, and copies it into a HashMap. When a word appears on two lines, the map keeps the later
 * one. Lookups use the lower-cased word.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.text.CollectionBridge;
import ginger.text.StringPredicates;

import java.util.HashMap;

import scala.Predef$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

public class WordToEmojiMapper implements IWordToEmojiMapper {
  public WordToEmojiMapper(Seq lines) {
    // each line holds a word and its emoji code point, separated by a comma
    this.wordToEmoji = CollectionBridge.INSTANCE.toHashMap(((TraversableOnce) ((TraversableLike) lines.map(new WordToEmojiMapper$$anonfun$1(this), Seq$.MODULE$.canBuildFrom()))
        .map(new WordToEmojiMapper$$anonfun$2(this), Seq$.MODULE$.canBuildFrom())).toMap(Predef$.MODULE$.$conforms()));
  }

  @Override
  public String getEmojiForWord(String word) {
    // The word is lower-cased, but keys are only trimmed, so a key with upper-case letters is
    // never found. An unmapped word yields null from the map.
    return (String)this.wordToEmoji().get(StringPredicates.INSTANCE.toLowerCaseSeq((CharSequence)word));
  }

  public HashMap wordToEmoji() {
    return this.wordToEmoji;
  }

  private final HashMap wordToEmoji;

}
