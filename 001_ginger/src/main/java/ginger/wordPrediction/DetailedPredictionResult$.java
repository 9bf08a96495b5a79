/*
 * Singleton companion of DetailedPredictionResult. The static block creates it and the constructor
 * publishes it through MODULE$. It supplies the default for the seventh constructor argument,
 * corrections, as an empty buffer.
 */
package ginger.wordPrediction;

import ginger.text.BufferDefaults;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction7;

public final class DetailedPredictionResult$ extends AbstractFunction7 implements Serializable {
    public static DetailedPredictionResult$ MODULE$;

    static {
        new DetailedPredictionResult$();
    }

    private DetailedPredictionResult$() {
        MODULE$ = this;
    }

    /**
     * Default for the seventh argument, corrections, taken from the shared empty buffer.
     */
    public IndexedSeq apply$default$7() {
        return BufferDefaults.INSTANCE.getEmptyBuffer();
    }


    @Override
    public final String toString() {
        return "DetailedPredictionResult";
    }
}
