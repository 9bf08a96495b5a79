/*
 * Singleton factory for SwipeGenerationJob: the static initializer builds the one instance, its
 * constructor stores itself in MODULE$, and apply wraps a sequence of job items in a new job.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class SwipeGenerationJob$ extends AbstractFunction1 implements Serializable {
    public static SwipeGenerationJob$ MODULE$ = null;

    static {
        new SwipeGenerationJob$();
    }

    private SwipeGenerationJob$() {
        MODULE$ = this;
    }

    public SwipeGenerationJob apply(IndexedSeq jobItems) {
        return new SwipeGenerationJob(jobItems);
    }

    @Override
    public Object apply(Object v1) {
        return apply((IndexedSeq) v1);
    }

    public final String toString() {
        return "SwipeGenerationJob";
    }
}
