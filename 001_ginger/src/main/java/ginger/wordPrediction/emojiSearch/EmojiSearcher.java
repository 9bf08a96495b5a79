package ginger.wordPrediction.emojiSearch;

import scala.c.ai;
import scala.c.at;
import scala.c.ax;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.bd;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hd;
import scala.collection.ig;
import scala.dp;
import scala.e.g;

/**
 * Ranks emojis from the search db against a query built from the raw input and returns at most
 * maxResults entries.
 */
public class EmojiSearcher implements IEmojiSearcher {
    private final IEmojiQueryBuilder emojiQueryBuilder;
    private final IEmojiSearchDb emojiDb;
    public final IEmojiToQuerySimilarityCalculator ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator;

    public EmojiSearcher(IEmojiQueryBuilder emojiQueryBuilder, IEmojiSearchDb emojiDb, IEmojiToQuerySimilarityCalculator emojiToQuerySimilarityCalculator) {
        this.emojiQueryBuilder = emojiQueryBuilder;
        this.emojiDb = emojiDb;
        this.ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator = emojiToQuerySimilarityCalculator;
    }

    @Override public ek search(String queryInput, int maxResults) {
        final EmojiSearchQuery query = this.emojiQueryBuilder.buildQuery(queryInput);
        // Only emojis with positive similarity survive; ties in similarity fall back to frequency,
        // so more frequent emojis come first.
        final IEmojiDbEntry[] emojis = (IEmojiDbEntry[]) ((ig) ((hd) ((bd) ((SeqLike) ((ek) this.emojiDb.emojis()
                .map(new g() {
                    @Override public Object apply(Object emoji) {
                        return new EmojiAndSimilarity((IEmojiDbEntry) emoji, ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator.calculateSimilarity(query, (IEmojiDbEntry) emoji));
                    }
                }, el.a.c()))
        .filter(new g() {
            @Override public Object apply(Object e) {
                return ((EmojiAndSimilarity) e).similarity() > 0;
            }
        }))
        // sort by descending similarity, then by descending frequency
        .a(new g() {
            @Override public Object apply(Object e) {
                EmojiAndSimilarity emojiAndSimilarity = (EmojiAndSimilarity) e;
                // Negating both values turns the ascending tuple ordering into descending
                // similarity, then descending frequency.
                return new dp(-emojiAndSimilarity.similarity(), -emojiAndSimilarity.emoji().frequency());
            }
        }, ai.a.a(at.a, ax.a)))
        .take(maxResults))
        .map(new g() {
            @Override public Object apply(Object e) {
                return ((EmojiAndSimilarity) e).emoji();
        }}, el.a.c()))
        .toArray(scala.d.g.a.a(IEmojiDbEntry.class));
        return cc.a.a(emojis);
    }
}
