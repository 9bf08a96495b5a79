/*
 * Ranks emoji database entries against a free-text query. search builds a query from the text and
 * scores every entry with the similarity calculator. It then keeps the entries scoring above zero,
 * orders them by a negated similarity and frequency key, takes at most numOfResults and returns
 * only the entries. The calculator field is public and is read by the per-search scoring function.
 */
package ginger.wordPrediction.emojiSearch;

import scala.math.Numeric.IntIsIntegral$;
import scala.c.am;
import scala.math.Ordering.Boolean$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.reflect.ClassTag$;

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
    public Seq search(String queryString, int numOfResults) {
        // The query is built once per call and captured by the scoring function, so every entry is
        // scored against the same query.
        EmojiSearchQuery query = emojiQueryBuilder.buildQuery(queryString);

        Seq emojiAndSimilarity = (Seq) emojis.emojis()
                .map(new EmojiSearcher$$anonfun$1(this, query), Seq$.MODULE$.canBuildFrom());
        // take keeps the first numOfResults after ordering. A count of zero or less gives an empty
        // array, and fewer matches than numOfResults returns all of them.
        IEmojiDbEntry[] entries = (IEmojiDbEntry[]) ((TraversableOnce) ((TraversableLike) ((IterableLike) ((SeqLike) emojiAndSimilarity
                .filter(new EmojiSearcher$$anonfun$2(this)))
                .sortBy(new EmojiSearcher$$anonfun$3(this), IntIsIntegral$.MODULE$.a(am.a, Boolean$.MODULE$))).take(numOfResults))
                .map(new EmojiSearcher$$anonfun$4(this), Seq$.MODULE$.canBuildFrom())).toArray(ClassTag$.MODULE$.apply(IEmojiDbEntry.class));
        return Predef$.MODULE$.wrapRefArray((Object[]) entries);
    }
}
