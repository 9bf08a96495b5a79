package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

import scala.df;
import scala.e.p;
import scala.e.u;

/**
 * Companion singleton; the static block sets MODULE$ once, when the class loads.
 */
public final class PredictionResult$ extends p implements df {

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

    /**
     * Generic six-argument form that casts and unboxes its arguments. It throws if they are of the
     * wrong types or in the wrong order.
     */
    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        return apply((ArrayList) v1, (PredictionMode) v2, (String) v3, u.a(v4), u.a(v5), u.a(v6));
    }

    @Override
    public final String toString() {
        return "PredictionResult";
    }

}
