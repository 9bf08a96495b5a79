package ginger.wordPrediction.swipe;

import ginger.text.RangeSplitter;

import scala.collection.ap;
import scala.dd;
import scala.e.g;

public final class SwipeWordChunkFunction extends g implements dd {
    private final ap words;

    public SwipeWordChunkFunction(SwipeCandidateGenerator outer, ap words) {
        super();
        this.words = words;
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply(scala.e.u.e(v1));
    }

    /**
     * Splits the word count into index ranges, one per thread count as given by the executor.
     */
    public final ap apply(int numThreads) {
        return RangeSplitter.INSTANCE.splitRanges(words.size(), numThreads);
    }
}
