/*
 * Runs a single generation job against the anchors and swipe info of one guessWords call. The
 * executor is read from SwipeWordsRecognizer's public generationJobExecutor, and the swipe and
 * anchors are captured when the instance is built, so every job in a call sees the same inputs.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class JobExecutionFunction extends AbstractFunction1 implements Serializable {
    private final SwipeWordsRecognizer $outer;

    /**
     * Both captured values are shared by all jobs, so the executor must not depend on changing
     * them.
     */
    private final ISwipeInfo swipeInfo$1;
    private final AnchorSet anchors$1;

    public JobExecutionFunction(final SwipeWordsRecognizer $outer, final ISwipeInfo swipeInfo$1, final AnchorSet anchors$1) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.swipeInfo$1 = swipeInfo$1;
            this.anchors$1 = anchors$1;
        }
    }

    @Override
    public final Object apply(final Object job) {
        return apply((SwipeGenerationJob) job);
    }

    /**
     * Each job yields a Seq of words, and JobResultIdentity later flattens these Seqs together.
     */
    public final Seq apply(final SwipeGenerationJob job) {
        return this.$outer.generationJobExecutor.execute(job, this.anchors$1, this.swipeInfo$1);
    }
}
