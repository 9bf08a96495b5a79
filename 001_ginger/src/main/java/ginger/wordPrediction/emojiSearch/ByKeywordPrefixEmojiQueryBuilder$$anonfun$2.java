package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$2 extends g implements df {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$2(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return u.a(apply((KeywordSimilarity) o));
  }

  /**
   * Zero or negative similarity is dropped.
   */
  public final boolean apply(KeywordSimilarity similarity) {
    return similarity.similarity() > 0;
  }
}
