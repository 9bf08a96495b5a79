/*
 * Filter that keeps only keyword similarities strictly above zero, so a similarity of 0 or below
 * is dropped. The untyped apply boxes the boolean.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$2 extends AbstractFunction1 implements Serializable {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$2(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return BoxesRunTime.boxToBoolean(apply((KeywordSimilarity) o));
  }

  public final boolean apply(KeywordSimilarity similarity) {
    return similarity.similarity() > 0;
  }
}
