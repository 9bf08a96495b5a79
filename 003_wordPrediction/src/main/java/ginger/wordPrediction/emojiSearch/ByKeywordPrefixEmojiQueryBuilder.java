/*
 * Turns a query string into an EmojiSearchQuery with one term per token. buildQuery tokenizes the
 * whole string as Text with no extra option, and each token goes through the term method. That
 * method asks the keyword finder for candidate keywords, keeps those with positive scores and
 * orders them. It then converts them to QueryTermKeyword and keeps at most keywordsPerTerm of
 * them.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;

import scala.None$;
import scala.math.Numeric.IntIsIntegral$;
import scala.c.am;
import scala.collection.SeqLike;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.IterableLike;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2;
import scala.Tuple2$mcDI$sp;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class ByKeywordPrefixEmojiQueryBuilder implements IEmojiQueryBuilder {
    private final ISentenceTokenizer sentenceTokenizer;
    private final ISimiliarKeywordsFinder similiarKeywordsFinder;
    /**
     * Cap on the keywords kept per term; zero or a negative value leaves every term with no
     * keywords, since take then returns nothing.
     */
    private final int keywordsPerTerm;

    public ByKeywordPrefixEmojiQueryBuilder(ISentenceTokenizer sentenceTokenizer, ISimiliarKeywordsFinder similiarKeywordsFinder, int keywordsPerTerm) {
        this.sentenceTokenizer = sentenceTokenizer;
        this.similiarKeywordsFinder = similiarKeywordsFinder;
        this.keywordsPerTerm = keywordsPerTerm;
    }



    @Override
    public EmojiSearchQuery buildQuery(String queryString) {
        Object query = this.sentenceTokenizer.tokenize(queryString, None$.MODULE$, FieldType.Text).tokens().map(new AbstractFunction1() {
            public final EmojiSearchQueryTerm apply(Token queryTermToken) {
                return ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(queryTermToken);
            }

            @Override
            public final Object apply(Object v1) {
                return apply((Token) v1);
            }
        }, IndexedSeq$.MODULE$.canBuildFrom());
        // A string with no tokens yields a query with an empty term sequence.
        return new EmojiSearchQuery((IndexedSeq) query);
    }

    public EmojiSearchQueryTerm ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$$genrateQueryTerm(Token queryTermToken){
        // Highest similarity first, then the most frequent keyword.
        scala.collection.immutable.IndexedSeq similarKeywords=((TraversableOnce) ((IterableLike) ((TraversableLike) ((SeqLike) similiarKeywordsFinder.find(queryTermToken).filter(new AbstractFunction1() {
            public final boolean apply(KeywordSimilarity keywordSimilarity) {
                // Scores of zero, below zero or NaN fail this test, so such keywords never reach
                // the term.
                return keywordSimilarity.similarity() > 0;
            }

            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(apply((KeywordSimilarity) v1));
            }
        })).sortBy(new AbstractFunction1() {
            public final Tuple2 apply(KeywordSimilarity k) {
                // Sorting ascending on the negated pair gives the descending order. For example,
                // (0.8, freq 5), (0.8, freq 9) and (0.5, freq 20) come out as 0.8/9, 0.8/5,
                // 0.5/20, and with keywordsPerTerm 2 only the first two stay.
                return new Tuple2$mcDI$sp(-k.similarity(),-k.keyword().frequency());
            }

            @Override
            public final Object apply(Object v1) {
                return apply((KeywordSimilarity) v1);
            }
        },IntIsIntegral$.MODULE$.a(am.a,scala.math.Ordering.Boolean$.MODULE$))).map(new AbstractFunction1() {
            public final QueryTermKeyword apply(KeywordSimilarity k) {
                return new QueryTermKeyword(k.keyword().word(),k.similarity());
            }

            @Override
            public final Object apply(Object v1) {
                return apply((KeywordSimilarity) v1);
            }
        },Seq$.MODULE$.canBuildFrom())).take(this.keywordsPerTerm)).toIndexedSeq();
        // The term keeps the original token alongside its keywords, so a token with no positive
        // keyword still produces a term, with an empty keyword list.
        return new EmojiSearchQueryTerm(queryTermToken,similarKeywords);
    }
}
