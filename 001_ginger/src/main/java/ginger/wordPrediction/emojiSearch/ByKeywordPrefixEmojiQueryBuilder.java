package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.bu;
import scala.c.ai;
import scala.c.at;
import scala.c.ax;
import scala.c.ba;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.c.ag;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;

/**
 * Turns a text query into keyword matches, taking at most keywordsPerTerm keywords per token.
 */
public class ByKeywordPrefixEmojiQueryBuilder implements IEmojiQueryBuilder {
  private final ISentenceTokenizer sentenceTokenizer;
  private final ISimiliarKeywordsFinder similiarKeywordsFinder;
  private final int keywordsPerTerm;

  public ByKeywordPrefixEmojiQueryBuilder(ISentenceTokenizer sentenceTokenizer, ISimiliarKeywordsFinder similiarKeywordsFinder, int keywordsPerTerm) {
    this.sentenceTokenizer = sentenceTokenizer;
    this.similiarKeywordsFinder = similiarKeywordsFinder;
    this.keywordsPerTerm = keywordsPerTerm;
  }

  @Override
  public EmojiSearchQuery buildQuery(String query) {
    // Generate detailed query from input query
    ap queryTerms = (ap) this.sentenceTokenizer.tokenize(query, bu.a, FieldType.Text).tokens()
        .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$1(this), aq.a.c());

    ap queryTermMatches = generateQueryTermMatches(queryTerms);
    return new EmojiSearchQuery(queryTermMatches);
  }

  public ap generateQueryTermMatches(ap queryTerms) {
    // Each term expands into one match per kept keyword; terms without keywords add nothing.
    SeqLike matches = (SeqLike) queryTerms.flatMap(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$1(this), aq.a.c());
    // highest similarity first, ties ordered by keyword
    ap sortedMatches = (ap) matches.a(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$generateQueryTermMatches$2(this), ai.a.a(at.a, ba.a));
    return sortedMatches;
  }

  public EmojiSearchQueryTerm ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(Token token) {
    // keywords with positive similarity, most similar (then most frequent) first
    ag keywords = ((ig) ((bd) ((hd) ((SeqLike) this.similiarKeywordsFinder.find(token).filter(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$2(this))).a(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$3(this), ai.a.a(at.a, ax.a)))
            .map(new ByKeywordPrefixEmojiQueryBuilder$$anonfun$4(this), el.a.c())).take(keywordsPerTerm)).toIndexedSeq();
    return new EmojiSearchQueryTerm(token, keywords);
  }

}
