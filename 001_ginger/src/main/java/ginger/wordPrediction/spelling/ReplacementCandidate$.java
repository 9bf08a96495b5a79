/*
 * Singleton companion of ReplacementCandidate, reached through MODULE$, that builds instances from
 * five values. Its default methods supply false, 0 and false for the last three values. The boxed
 * five-argument apply lets it act as a function object: it unboxes each argument and delegates to
 * the typed apply.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class ReplacementCandidate$ extends AbstractFunction5 implements Serializable {
    public static ReplacementCandidate$ MODULE$;

    static {
        // The constructor assigns MODULE$, so the instance is published as soon as the class is
        // loaded.
        new ReplacementCandidate$();
    }

    /**
     * These three defaults return the same values as apply$default$3 to apply$default$5 below, and
     * the two sets must stay in step.
     */
    public boolean $lessinit$greater$default$3() {
        return false;
    }

    public int $lessinit$greater$default$4() {
        return 0;
    }

    public boolean $lessinit$greater$default$5() {
        return false;
    }

    @Override
    public final String toString() {
        return "ReplacementCandidate";
    }

    public ReplacementCandidate apply(DetailedSuggestion suggestionCandidate, double similarity,
            boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        return new ReplacementCandidate(suggestionCandidate, similarity, modifiedFirstLetter,
                numOfAdditionalCharacters, hasSpace);
    }

    /**
     * Each argument is cast to its boxed type, so a wrong type, for example an Integer passed as
     * the suggestion, throws ClassCastException.
     */
    @Override
    public Object apply(Object suggestionCandidate, Object similarity,
                        Object modifiedFirstLetter, Object numOfAdditionalCharacters, Object hasSpace) {
        return apply((DetailedSuggestion) suggestionCandidate, BoxesRunTime.unboxToDouble(similarity), BoxesRunTime.unboxToBoolean(modifiedFirstLetter),
                BoxesRunTime.unboxToInt(numOfAdditionalCharacters), BoxesRunTime.unboxToBoolean(hasSpace));
    }

    private ReplacementCandidate$() {
        MODULE$ = this;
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
}
