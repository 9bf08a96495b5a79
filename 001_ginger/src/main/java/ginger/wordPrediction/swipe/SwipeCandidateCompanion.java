/*
 * Single shared factory that builds SwipeCandidate values, callable directly with typed arguments
 * or as a generic five-argument function on boxed values.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class SwipeCandidateCompanion extends AbstractFunction5 implements Serializable {

    /**
     * Assigned by the private constructor during static initialization, so the field is set once
     * the class has been loaded.
     */
    public static SwipeCandidateCompanion INSTANCE = null;
    static {
        new SwipeCandidateCompanion();
    }

    private SwipeCandidateCompanion() {
        INSTANCE = this;
    }

    public SwipeCandidate apply(CharSequence word, int ngramOrder, int frequency, double similarity, boolean fromPersonalVocab) {
        return new SwipeCandidate(word, ngramOrder, frequency, similarity, fromPersonalVocab);
    }
    
    @Override
    public Object apply(Object word, Object ngramOrder, Object frequency, Object similarity, Object fromPersonalVocab) {
        // Unboxes each argument in constructor order; a boxed value of the wrong type fails in the
        // cast or unbox.
        return this.apply((CharSequence) word, BoxesRunTime.unboxToInt(ngramOrder), BoxesRunTime.unboxToInt(frequency), BoxesRunTime.unboxToDouble(similarity), BoxesRunTime.unboxToBoolean(fromPersonalVocab));
    }

    /**
     * Returns the candidate type's name, matching the candidate's own prefix.
     */
    @Override
    public final String toString() {
        return "SwipeCandidate";
    }
}
