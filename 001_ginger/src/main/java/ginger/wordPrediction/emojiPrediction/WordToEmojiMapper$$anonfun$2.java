/*
 * Function that turns a line's split fields into a pair: the trimmed first field, and the trimmed
 * second field converted by StringPredicates.fromHexCodePoint.
 */
package ginger.wordPrediction.emojiPrediction;

import ginger.text.StringPredicates;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.collection.SeqLike;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class WordToEmojiMapper$$anonfun$2 extends AbstractFunction1 implements Serializable {
  public WordToEmojiMapper$$anonfun$2(WordToEmojiMapper mapper) {}

  @Override
  public final Object apply(Object o) {
    return apply((String[]) o);
  }

  public final Tuple2 apply(String[] splitted) {
    Option matched = Array$.MODULE$.unapplySeq(splitted);
    // Exactly two fields are required. A line with one field or with three, such as one missing
    // its code or one with an extra comma, throws MatchError.
    if (matched.isEmpty() || matched.get() == null || ((SeqLike) matched.get()).lengthCompare(2) != 0) {
      throw new MatchError(splitted);
    }
    String key = (String) ((SeqLike) matched.get()).apply(0);
    String value = (String) ((SeqLike) matched.get()).apply(1);
    return new Tuple2(key.trim(), StringPredicates.INSTANCE.fromHexCodePoint(value.trim()));
  }
}
