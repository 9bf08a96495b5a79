package ginger.wordPrediction.emojiSearch;

import scala.c.ab;
import scala.c.am;
import scala.c.aq;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.bd;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.d.g;

/**
 * Ranks every database emoji against the query built from the input text.
 */
public class EmojiSearcher implements IEmojiSearcher {
    private final IEmojiQueryBuilder emojiQueryBuilder;
    private final IEmojiSearchDb emojis;
    public final IEmojiToQuerySimilarityCalculator ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator;

    public EmojiSearcher(IEmojiQueryBuilder emojiQueryBuilder, IEmojiSearchDb emojis,
            IEmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator) {
        this.emojiQueryBuilder = emojiQueryBuilder;
        this.emojis = emojis;
        ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator = emojiToQuerySimilarityCalculator;
    }

    @Override
    public ek search(String queryString, int numOfResults) {
        EmojiSearchQuery query = emojiQueryBuilder.buildQuery(queryString);

        // Every emoji is scored, so the cost of a search grows with the size of the database.
        ek emojiAndSimilarity = (ek) emojis.emojis()
                .map(new EmojiSearcher$$anonfun$1(this, query), el.a.c());
        // Drops scores of zero or below, sorts on a (−similarity, −frequency) pair in ascending
        // order, then keeps the first numOfResults.
        IEmojiDbEntry[] entries = (IEmojiDbEntry[]) ((ig) ((hd) ((bd) ((SeqLike) emojiAndSimilarity
                .filter(new EmojiSearcher$$anonfun$2(this)))
                .a(new EmojiSearcher$$anonfun$3(this), ab.a.a(am.a, aq.a))).take(numOfResults))
                .map(new EmojiSearcher$$anonfun$4(this), el.a.c())).toArray(g.a.a(IEmojiDbEntry.class));
        return cc.a.a((Object[]) entries);
    }
}
