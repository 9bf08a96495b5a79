/*
 * Function that splits one mapping line on every comma into its fields; the mapper passed to the
 * constructor is not kept.
 */
package ginger.wordPrediction.emojiPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WordToEmojiMapper$$anonfun$1 extends AbstractFunction1 implements Serializable {
  public WordToEmojiMapper$$anonfun$1(WordToEmojiMapper mapper) {}

  @Override
  public final Object apply(Object o) {
    return apply((String) o);
  }

  public final String[] apply(String line) {
    return line.split(",");
  }
}
