/*
 * Companion singleton that builds SwipeCandidate values from a word, n-gram order, frequency,
 * similarity score and personal-vocabulary flag. The generic five-argument apply casts and unboxes
 * its Object arguments, then delegates to the typed overload.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class SwipeCandidate$ extends AbstractFunction5 implements Serializable {

    public static SwipeCandidate$ MODULE$ = null;

    private SwipeCandidate$() {
        MODULE$ = this;
    }

    static {
        new SwipeCandidate$();
    }

    public SwipeCandidate apply(CharSequence word, int ngramOrder, int frequency, double similarity, boolean fromPersonalVocab) {
        return new SwipeCandidate(word, ngramOrder, frequency, similarity, fromPersonalVocab);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5) {
        // A null boxed number or flag unboxes to zero or false rather than failing, while a v1
        // that is not a CharSequence throws ClassCastException.
        return apply((CharSequence) v1, BoxesRunTime.unboxToInt(v2), BoxesRunTime.unboxToInt(v3), BoxesRunTime.unboxToDouble(v4), BoxesRunTime.unboxToBoolean(v5));
    }

    public final String toString() {
        return "SwipeCandidate";
    }
}
