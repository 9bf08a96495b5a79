/*
 * An identity function over Seq, passed to flatMap in guessWords so that the per-job result Seqs
 * are joined into one flat sequence.
 */
package ginger.wordPrediction.swipe;

import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class JobResultIdentity extends AbstractFunction1 implements Serializable {
    /**
     * The same Seq instance is returned unchanged, and flatMap does the joining.
     */
    public final Seq apply(final Seq x) {
        return x;
    }

    @Override
    public final Object apply(final Object x) {
        return apply((Seq) x);
    }

    public JobResultIdentity(final SwipeWordsRecognizer $outer) {
    }
}
