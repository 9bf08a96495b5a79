package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$4 extends g implements df {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$4(ByKeywordPrefixEmojiQueryBuilder builder) {}

  /**
   * Keeps just the keyword text and its similarity score.
   */
  public final QueryTermKeyword apply(KeywordSimilarity similarity) {
    return new QueryTermKeyword(similarity.keyword().word(), similarity.similarity());
  }

  @Override
  public final Object apply(Object o) {
    return apply((KeywordSimilarity) o);
  }
}
