/*
 * Singleton factory for ReplacementCandidate. MODULE$ builds instances from five values, and the
 * default methods return false, 0 and false for the last three parameters of both apply and the
 * constructor.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class ReplacementCandidate$ extends AbstractFunction5 implements Serializable {
    public static ReplacementCandidate$ MODULE$ = null;

    static {
        // The static initializer creates the single instance, whose constructor assigns MODULE$;
        // MODULE$ is null only while that construction runs.
        new ReplacementCandidate$();
    }

    public boolean $lessinit$greater$default$3() {
        return false;
    }

    public int $lessinit$greater$default$4() {
        return 0;
    }

    public boolean $lessinit$greater$default$5() {
        return false;
    }

    public ReplacementCandidate apply(DetailedSuggestion suggestionCandidate, double similarity, boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        return new ReplacementCandidate(suggestionCandidate, similarity, modifiedFirstLetter, numOfAdditionalCharacters, hasSpace);
    }

    /**
     * The untyped five-argument apply unboxes each argument to its field type before delegating to
     * the typed apply.
     */
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5) {
        return this.apply((DetailedSuggestion)v1, BoxesRunTime.unboxToDouble(v2), BoxesRunTime.unboxToBoolean(v3), BoxesRunTime.unboxToInt(v4), BoxesRunTime.unboxToBoolean(v5));
    }

    public boolean apply$default$3() {
        return false;
    }

    public int apply$default$4() {
        return 0;
    }

    public boolean apply$default$5() {
        return false;
    }

    public final String toString() {
        return "ReplacementCandidate";
    }

    private ReplacementCandidate$() {
        MODULE$ = this;
    }
}
