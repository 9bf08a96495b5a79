/*
 * Scala function object that turns a thread count into index ranges covering the captured word
 * sequence, so each thread can take one chunk.
 */
package ginger.wordPrediction.swipe;

import ginger.text.RangeSplitter;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SwipeWordChunkFunction extends AbstractFunction1 implements Serializable {
    private final IndexedSeq words;

    public SwipeWordChunkFunction(SwipeCandidateGenerator outer, IndexedSeq words) {
        super();
        this.words = words;
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the boxed integer argument and delegates to the int overload.
        return this.apply(scala.runtime.BoxesRunTime.unboxToInt(v1));
    }

    public final IndexedSeq apply(int numThreads) {
        return RangeSplitter.INSTANCE.splitRanges(words.size(), numThreads);
    }
}
