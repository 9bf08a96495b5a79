package ginger.wordPrediction;

import scala.df;
import scala.e.l;
import scala.e.u;

/**
 * Singleton factory; the two-argument apply lets it be used as a generic function value.
 */
public final class WordWithIndex$ extends l implements df {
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
    // Unboxes the index before delegating; a non-String word fails the cast.
    return apply((String) word, u.e(index));
  }

}
