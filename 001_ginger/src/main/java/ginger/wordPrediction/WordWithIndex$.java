/*
 * Singleton factory that builds WordWithIndex values from a word and an index. As a two-argument
 * function it also accepts untyped arguments: it casts the first to String and unboxes the second
 * to int, then delegates to the typed apply.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class WordWithIndex$ extends AbstractFunction2 implements Serializable {
  public static WordWithIndex$ MODULE$ = null;

  static {
    new WordWithIndex$();
  }

  private WordWithIndex$() {
    MODULE$ = this;
  }

  @Override
  public final String toString() {
    return "WordWithIndex";
  }

  public WordWithIndex apply(String word, int index) {
    return new WordWithIndex(word, index);
  }

  @Override
  public Object apply(Object word, Object index) {
    return apply((String) word, BoxesRunTime.unboxToInt(index));
  }

}
