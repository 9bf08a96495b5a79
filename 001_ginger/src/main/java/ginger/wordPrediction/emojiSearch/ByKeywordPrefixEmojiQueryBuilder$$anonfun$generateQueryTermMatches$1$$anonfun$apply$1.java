/*
 * Inner function that turns one keyword of the captured query term into a match holding the term's
 * original token, the keyword and its similarity. The outer function passed to the constructor is
 * not kept.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1$$anonfun$apply$1 extends AbstractFunction1
    implements Serializable {
  private final EmojiSearchQueryTerm esqt;

  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1$$anonfun$apply$1(ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1 outerFunction,
      EmojiSearchQueryTerm term) {
    this.esqt = term;
  }

  public final QueryTermMatch apply(QueryTermKeyword keyword) {
    return new QueryTermMatch(this.esqt.originalToken(), keyword.keyword(), keyword.similarity());
  }

  @Override
  public final Object apply(Object o) {
    return apply((QueryTermKeyword) o);
  }
}
