package ginger.wordPrediction;

import ginger.text.BufferDefaults;

import scala.collection.ap;
import scala.df;
import scala.e.q;

/**
 * Companion singleton holding constructor defaults.
 */
public final class DetailedPredictionResult$ extends q implements df {
    public static DetailedPredictionResult$ MODULE$;

    static {
        new DetailedPredictionResult$();
    }

    private DetailedPredictionResult$() {
        MODULE$ = this;
    }

    /**
     * Default for the seventh constructor argument, corrections, is the shared empty buffer.
     */
    public ap apply$default$7() {
        return BufferDefaults.INSTANCE.getEmptyBuffer();
    }


    @Override
    public final String toString() {
        return "DetailedPredictionResult";
    }
}
