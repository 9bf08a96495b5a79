/*
 * Sort key pairing negated similarity with negated frequency. An ascending sort then puts higher
 * similarity first and breaks ties by higher frequency, so (0.9, 5) comes before (0.9, 2).
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcDI$sp;
import scala.runtime.AbstractFunction1;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$3 extends AbstractFunction1 implements Serializable {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$3(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((KeywordSimilarity) o);
  }

  public final Tuple2 apply(KeywordSimilarity similarity) {
    return new Tuple2$mcDI$sp(-similarity.similarity(), -similarity.keyword().frequency());
  }
}
