package ginger.wordPrediction.emojiSearch;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2 extends g implements df {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((QueryTermMatch) o);
  }

  /**
   * Negating similarity makes the ascending sort put the highest first; the keyword breaks ties.
   */
  public final dm apply(QueryTermMatch match) {
    return new dm(u.a(-match.similarity()), match.keyword());
  }
}
