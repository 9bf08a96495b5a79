/*
 * Projects a keyword similarity into a query term keyword that keeps the keyword's word and the
 * similarity score and drops its frequency.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$4 extends AbstractFunction1 implements Serializable {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$4(ByKeywordPrefixEmojiQueryBuilder builder) {}

  public final QueryTermKeyword apply(KeywordSimilarity similarity) {
    return new QueryTermKeyword(similarity.keyword().word(), similarity.similarity());
  }

  @Override
  public final Object apply(Object o) {
    return apply((KeywordSimilarity) o);
  }
}
