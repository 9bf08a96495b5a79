/*
 * Companion of PredictionResult that acts as a six-argument factory. The typed apply builds a
 * PredictionResult, and the generic apply unpacks boxed arguments for callers using it as a
 * Function6. One instance is created when the class loads and is published in MODULE$.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;

import scala.Serializable;
import scala.runtime.AbstractFunction6;
import scala.runtime.BoxesRunTime;

public final
class PredictionResult$ extends AbstractFunction6 implements Serializable
{
    public static PredictionResult$ MODULE$;

    public PredictionResult apply(ArrayList suggestions, PredictionMode predictionMode, String lastToken, boolean shouldAddSpaceAfterText, boolean shouldRemoveSpaceBeforeLastToken, boolean isEndOfSentence)
    {
        return new PredictionResult(suggestions, predictionMode, lastToken, shouldAddSpaceAfterText, shouldRemoveSpaceBeforeLastToken, isEndOfSentence);
    }

    @Override
    public Object apply(Object suggestions, Object predictionMode, Object lastToken, Object shouldAddSpaceAfterText, Object shouldRemoveSpaceBeforeLastToken, Object isEndOfSentence)
    {
        // Arguments are cast and unboxed in constructor order. An argument of the wrong type
        // throws ClassCastException.
        return apply((ArrayList) suggestions, (PredictionMode) predictionMode, (String) lastToken, BoxesRunTime.unboxToBoolean(shouldAddSpaceAfterText), BoxesRunTime.unboxToBoolean(shouldRemoveSpaceBeforeLastToken), BoxesRunTime.unboxToBoolean(isEndOfSentence));
    }

    public final String toString()
    {
        return "PredictionResult";
    }

    /**
     * The constructor assigns MODULE$ itself, so the static block only needs to create the
     * instance.
     */
    private PredictionResult$()
    {
        MODULE$ = this;
    }

    static
    {
        new PredictionResult$();
    }
}
