/*
 * Ranks emojis from a search database against free-text input. The input is turned once into a
 * query by the query builder, and every database entry is scored against that query by the
 * similarity calculator. Entries with a positive score are ordered and cut to the requested count.
 * Only the entries themselves are returned; their scores are dropped after sorting.
 */
package ginger.wordPrediction.emojiSearch;

import scala.math.Ordering$;
import scala.math.Ordering.Double$;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Tuple2$mcDI$sp;
import scala.runtime.AbstractFunction1;

public class EmojiSearcher implements IEmojiSearcher {
    private final IEmojiQueryBuilder emojiQueryBuilder;
    private final IEmojiSearchDb emojiDb;
    /**
     * Scores one database entry against the built query; it is read from inside the scoring
     * function in search.
     */
    public final IEmojiToQuerySimilarityCalculator ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator;

    public EmojiSearcher(IEmojiQueryBuilder emojiQueryBuilder, IEmojiSearchDb emojiDb, IEmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator) {
        this.emojiQueryBuilder = emojiQueryBuilder;
        this.emojiDb = emojiDb;
        this.ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator = emojiToQuerySimilarityCalculator;
    }

    @Override public Seq search(String queryInput, int maxResults) {
        // Built once per call and captured by the scoring function, so every entry is scored
        // against the same query.
        final EmojiSearchQuery query = this.emojiQueryBuilder.buildQuery(queryInput);
        final IEmojiDbEntry[] emojis = (IEmojiDbEntry[]) ((TraversableOnce) ((TraversableLike) ((IterableLike) ((SeqLike) ((Seq) this.emojiDb.emojis()
                .map(new AbstractFunction1() {
                    @Override public Object apply(Object emoji) {
                        return new EmojiAndSimilarity((IEmojiDbEntry) emoji, ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator.calculateSimilarity(query, (IEmojiDbEntry) emoji));
                    }
                }, Seq$.MODULE$.canBuildFrom()))
        .filter(new AbstractFunction1() {
            @Override public Object apply(Object e) {
                // Entries scoring zero or below are dropped here, so input that matches nothing
                // returns an empty sequence.
                return ((EmojiAndSimilarity) e).similarity() > 0;
            }
        }))
        // sort by descending similarity, then by descending frequency
        .sortBy(new AbstractFunction1() {
            @Override public Object apply(Object e) {
                EmojiAndSimilarity emojiAndSimilarity = (EmojiAndSimilarity) e;
                // Both keys are negated so the ascending tuple ordering puts the highest first.
                // Example: A (0.9, freq 5), B (0.9, freq 10) and C (1.0, freq 1) give keys
                // (-0.9,-5), (-0.9,-10) and (-1.0,-1), so the order is C, B, A; with maxResults 2
                // the result is C, B.
                return new Tuple2$mcDI$sp(-emojiAndSimilarity.similarity(), -emojiAndSimilarity.emoji().frequency());
            }
        }, Ordering$.MODULE$.Tuple2(Double$.MODULE$, Int$.MODULE$)))
        .take(maxResults))
        .map(new AbstractFunction1() {
            @Override public Object apply(Object e) {
                return ((EmojiAndSimilarity) e).emoji();
        }}, Seq$.MODULE$.canBuildFrom()))
        .toArray(scala.reflect.ClassTag$.MODULE$.apply(IEmojiDbEntry.class));
        return Predef$.MODULE$.wrapRefArray(emojis);
    }
}
