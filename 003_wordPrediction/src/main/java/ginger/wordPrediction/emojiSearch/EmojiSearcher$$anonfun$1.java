/*
 * Function bound to one search's query that scores an emoji entry against it and pairs the entry
 * with the similarity from the searcher's calculator. EmojiSearcher.search maps every database
 * entry through it. A new instance is made per search because it captures the query.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class EmojiSearcher$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final EmojiSearcher outer;
    private final EmojiSearchQuery query;

    public EmojiSearcher$$anonfun$1(EmojiSearcher outer, EmojiSearchQuery query) {
        this.outer = outer;
        this.query = query;
    }

    public final EmojiAndSimilarity apply(IEmojiDbEntry e) {
        return new EmojiAndSimilarity(e,
                outer.ginger$wordPrediction$emojiSearch$EmojiSearcher$$emojiToQuerySimilarityCalculator.calculateSimilarity(query,
                e));
    }

    @Override
    public final Object apply(Object entry) {
        return apply((IEmojiDbEntry) entry);
    }
}
