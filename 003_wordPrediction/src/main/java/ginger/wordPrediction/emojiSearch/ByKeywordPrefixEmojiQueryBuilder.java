package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.bu;
import scala.c.ab;
import scala.c.am;
import scala.collection.SeqLike;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.bd;
import scala.collection.c.ag;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dm;
import scala.dp;
import scala.e.g;
import scala.e.u;

/**
 * Turns a query string into one search term per token, each carrying its most similar keywords.
 */
public class ByKeywordPrefixEmojiQueryBuilder implements IEmojiQueryBuilder {
    private final ISentenceTokenizer sentenceTokenizer;
    private final ISimiliarKeywordsFinder similiarKeywordsFinder;
    /**
     * Upper bound on how many keywords each query term keeps; take returns fewer when fewer match.
     */
    private final int keywordsPerTerm;

    public ByKeywordPrefixEmojiQueryBuilder(ISentenceTokenizer sentenceTokenizer, ISimiliarKeywordsFinder similiarKeywordsFinder, int keywordsPerTerm) {
        this.sentenceTokenizer = sentenceTokenizer;
        this.similiarKeywordsFinder = similiarKeywordsFinder;
        this.keywordsPerTerm = keywordsPerTerm;
    }



    @Override
    public EmojiSearchQuery buildQuery(String queryString) {
        // The string is tokenized as plain text, and every token, in order, becomes a query term.
        Object query = this.sentenceTokenizer.tokenize(queryString, bu.a, FieldType.Text).tokens().map(new g() {
            public final EmojiSearchQueryTerm apply(Token queryTermToken) {
                return ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(queryTermToken);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((Token) v1);
            }
        }, aq.a.c());
        return new EmojiSearchQuery((ap) query);
    }

    public EmojiSearchQueryTerm ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(Token queryTermToken){
        // Highest similarity first, then the most frequent keyword.
        ag similarKeywords=((ig) ((bd) ((hd) ((SeqLike) similiarKeywordsFinder.find(queryTermToken).filter(new g() {
            public final boolean apply(KeywordSimilarity keywordSimilarity) {
                // Keywords with zero or negative similarity are dropped before sorting, so a term
                // can end up with no keywords.
                return keywordSimilarity.similarity() > 0;
            }

            @Override
            public final Object apply(Object v1) {
                return u.a(apply((KeywordSimilarity) v1));
            }
        })).a(new g() {
            public final dm apply(KeywordSimilarity k) {
                // Negating both values makes the ascending tuple sort put the highest similarity
                // first, with ties going to the higher keyword frequency.
                return new dp(-k.similarity(),-k.keyword().frequency());
            }

            @Override
            public final Object apply(Object v1) {
                return apply((KeywordSimilarity) v1);
            }
        },ab.a.a(am.a,scala.c.aq.a))).map(new g() {
            public final QueryTermKeyword apply(KeywordSimilarity k) {
                return new QueryTermKeyword(k.keyword().word(),k.similarity());
            }

            @Override
            public final Object apply(Object v1) {
                return apply((KeywordSimilarity) v1);
            }
        },el.a.c())).take(this.keywordsPerTerm)).toIndexedSeq();
        return new EmojiSearchQueryTerm(queryTermToken,similarKeywords);
    }
}
