package ginger.wordPrediction.emojiPrediction;

import ginger.text.StringPredicates;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.collection.SeqLike;
import scala.df;
import scala.dm;
import scala.e.g;

/**
 * Turns split fields into a word and emoji pair.
 */
public final class WordToEmojiMapper$$anonfun$2 extends g implements df {
  public WordToEmojiMapper$$anonfun$2(WordToEmojiMapper mapper) {}

  @Override
  public final Object apply(Object o) {
    return apply((String[]) o);
  }

  public final dm apply(String[] splitted) {
    bw matched = b_2.a.a(splitted);
    // Anything other than exactly two fields throws a match error, which fails the whole mapper
    // build.
    if (matched.a() || matched.c() == null || ((SeqLike) matched.c()).a(2) != 0) {
      throw new bt(splitted);
    }
    String key = (String) ((SeqLike) matched.c()).f(0);
    String value = (String) ((SeqLike) matched.c()).f(1);
    // Both fields are trimmed; the value is read as a hex code point and converted to text.
    return new dm(key.trim(), StringPredicates.INSTANCE.fromHexCodePoint(value.trim()));
  }
}
