/*
 * Singleton factory for PredictionResult: the static initializer constructs the single instance,
 * whose constructor publishes itself in MODULE$, and both apply overloads build a new result from
 * six values.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

import scala.Serializable;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final class PredictionResult$ extends AbstractFunction6 implements Serializable {

    public static PredictionResult$ MODULE$ = null;

    static {
        new PredictionResult$();
    }

    private PredictionResult$() {
        MODULE$ = this;
    }

    public PredictionResult apply(ArrayList suggestions, PredictionMode predictionMode, String lastToken, boolean shouldAddSpaceAfterText, boolean shouldRemoveSpaceBeforeLastToken, boolean isEndOfSentence) {
        return new PredictionResult(suggestions, predictionMode, lastToken, shouldAddSpaceAfterText, shouldRemoveSpaceBeforeLastToken, isEndOfSentence);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        return apply((ArrayList) v1, (PredictionMode) v2, (String) v3, BoxesRunTime.unboxToBoolean(v4), BoxesRunTime.unboxToBoolean(v5), BoxesRunTime.unboxToBoolean(v6));
    }

    @Override
    public final String toString() {
        return "PredictionResult";
    }

}
