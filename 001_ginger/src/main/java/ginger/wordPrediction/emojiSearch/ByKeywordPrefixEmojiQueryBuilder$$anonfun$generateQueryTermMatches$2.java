/*
 * Sort key pairing negated similarity with the keyword. An ascending sort then lists higher
 * similarity first and breaks ties alphabetically by keyword.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2 extends AbstractFunction1 implements Serializable {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((QueryTermMatch) o);
  }

  public final Tuple2 apply(QueryTermMatch match) {
    return new Tuple2(BoxesRunTime.boxToDouble(-match.similarity()), match.keyword());
  }
}
