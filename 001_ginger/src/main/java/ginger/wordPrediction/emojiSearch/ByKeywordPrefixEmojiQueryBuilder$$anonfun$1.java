/*
 * Function used when mapping tokens in buildQuery; it turns each token into a query term by
 * calling the builder's
 * ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$1 extends AbstractFunction1 implements Serializable {
  private final ByKeywordPrefixEmojiQueryBuilder outer;

  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$1(ByKeywordPrefixEmojiQueryBuilder builder) {
    this.outer = builder;
  }

  public final EmojiSearchQueryTerm apply(Token token) {
    return this.outer.ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(token);
  }

  @Override
  public final Object apply(Object o) {
    return apply((Token) o);
  }
}
