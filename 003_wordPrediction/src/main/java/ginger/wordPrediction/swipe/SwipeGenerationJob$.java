package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.df;
import scala.e.g;

/**
 * Companion that builds a SwipeGenerationJob from an item list; MODULE$ is set once when the class
 * loads.
 */
public final class SwipeGenerationJob$ extends g implements df {
    public static SwipeGenerationJob$ MODULE$ = null;

    static {
        new SwipeGenerationJob$();
    }

    private SwipeGenerationJob$() {
        MODULE$ = this;
    }

    public SwipeGenerationJob apply(ap jobItems) {
        return new SwipeGenerationJob(jobItems);
    }

    @Override
    public Object apply(Object v1) {
        return apply((ap) v1);
    }

    public final String toString() {
        return "SwipeGenerationJob";
    }
}
