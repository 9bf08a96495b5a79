package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.dm;
import scala.dp;
import scala.e.g;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$3 extends g implements df {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$3(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((KeywordSimilarity) o);
  }

  /**
   * Negated values make the ascending sort put high similarity, then high frequency, first.
   */
  public final dm apply(KeywordSimilarity similarity) {
    return new dp(-similarity.similarity(), -similarity.keyword().frequency());
  }
}
