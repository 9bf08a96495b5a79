/*
 * Turns a text query into an emoji search query. The text is tokenized as a plain text field, and
 * each token becomes a term holding up to keywordsPerTerm similar keywords from the finder. The
 * keywords of all terms are then flattened into matches and sorted by descending similarity.
 * Within a term, ties are broken by frequency; in the final list, they are broken by keyword text.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.None$;
import scala.math.Ordering$;
import scala.math.Ordering.Double$;
import scala.math.Ordering.Int$;
import scala.math.Ordering.String$;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

public class ByKeywordPrefixEmojiQueryBuilder implements IEmojiQueryBuilder {
  private final ISentenceTokenizer sentenceTokenizer;
  private final ISimiliarKeywordsFinder similiarKeywordsFinder;
  /**
   * Upper bound on keywords kept per token after filtering and sorting; 0 keeps none, and a bound
   * above the list length keeps all of them.
   */
  private final int keywordsPerTerm;

  public ByKeywordPrefixEmojiQueryBuilder(ISentenceTokenizer sentenceTokenizer, ISimiliarKeywordsFinder similiarKeywordsFinder, int keywordsPerTerm) {
    this.sentenceTokenizer = sentenceTokenizer;
    this.similiarKeywordsFinder = similiarKeywordsFinder;
    this.keywordsPerTerm = keywordsPerTerm;
  }

  @Override
  public EmojiSearchQuery buildQuery(String query) {
    // Generate detailed query from input query
    IndexedSeq queryTerms = (IndexedSeq) this.sentenceTokenizer.tokenize(query, None$.MODULE$, FieldType.Text).tokens()
        .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$1(this), IndexedSeq$.MODULE$.canBuildFrom());

    // If tokenization yields no tokens, there are no terms, and the query holds an empty match
    // list.
    IndexedSeq queryTermMatches = generateQueryTermMatches(queryTerms);
    return new EmojiSearchQuery(queryTermMatches);
  }

  public IndexedSeq generateQueryTermMatches(IndexedSeq queryTerms) {
    // Matches from all terms are pooled before sorting, so a strong keyword of a later token can
    // come before weaker keywords of the first token.
    SeqLike matches = (SeqLike) queryTerms.flatMap(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1(this), IndexedSeq$.MODULE$.canBuildFrom());
    // highest similarity first, ties ordered by keyword
    return (IndexedSeq) matches.sortBy(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2(this), Ordering$.MODULE$.Tuple2(Double$.MODULE$, String$.MODULE$));
  }

  /**
   * Example with keywordsPerTerm 2 and finder results a 0.5, b 0.9, c 0 and d 0.9, where d is more
   * frequent than b: c is dropped, the order becomes d, b, a, and take keeps d and b.
   */
  public EmojiSearchQueryTerm ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(Token token) {
    // keywords with positive similarity, most similar (then most frequent) first
    scala.collection.immutable.IndexedSeq keywords = ((TraversableOnce) ((IterableLike) ((TraversableLike) ((SeqLike) this.similiarKeywordsFinder.find(token).filter(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$2(this))).sortBy(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$3(this), Ordering$.MODULE$.Tuple2(Double$.MODULE$, Int$.MODULE$)))
            .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$4(this), Seq$.MODULE$.canBuildFrom())).take(keywordsPerTerm)).toIndexedSeq();
    return new EmojiSearchQueryTerm(token, keywords);
  }

}
