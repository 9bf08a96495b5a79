/*
 * Scores a candidate 1 when its suggestion is a quick fix and 0 otherwise, giving
 * OriginalVsNonOriginalChooser an integer key for its first comparison.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class OriginalVsNonOriginalChooser$$anonfun$1 extends AbstractFunction1 implements Serializable {

    public OriginalVsNonOriginalChooser$$anonfun$1(OriginalVsNonOriginalChooser outer) {
    }

    public final int apply(ReplacementCandidate x) {
        return x.suggestionCandidate().quickFix() ? 1 : 0;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((ReplacementCandidate) v1));
    }
}
