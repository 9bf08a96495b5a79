/*
 * Function used with flatMap over query terms. It maps each keyword of a term to a match, so a
 * term with k keywords yields k matches and a term with none yields nothing.
 */
package ginger.wordPrediction.emojiSearch;

import scala.collection.Seq;
import scala.collection.Seq$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1 extends AbstractFunction1 implements Serializable {
  public ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1(ByKeywordPrefixEmojiQueryBuilder builder) {}

  @Override
  public final Object apply(Object o) {
    return apply((EmojiSearchQueryTerm) o);
  }

  public final Seq apply(EmojiSearchQueryTerm term) {
    return (Seq) term.keywords()
        .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1$$anonfun$apply$1(this, term), Seq$.MODULE$.canBuildFrom());
  }
}
