package ginger.wordPrediction.emojiSearch;

import scala.collection.ek;
import scala.collection.el;
import scala.df;
import scala.e.g;

/**
 * Expands one query term into a match per keyword, keeping keyword order.
 */
public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1 extends g implements df {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((EmojiSearchQueryTerm) o);
  }

  public final ek apply(EmojiSearchQueryTerm term) {
    return (ek) term.keywords()
        .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1$$anonfun$apply$1(this, term), el.a.c());
  }
}
