/*
 * Scores a candidate by its suggestion's ngram order, the integer key OriginalVsNonOriginalChooser
 * uses in its second, conditional comparison.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class OriginalVsNonOriginalChooser$$anonfun$2 extends AbstractFunction1 implements Serializable {

    public OriginalVsNonOriginalChooser$$anonfun$2(OriginalVsNonOriginalChooser outer) {
    }

    public final int apply(ReplacementCandidate x) {
        return x.suggestionCandidate().ngramOrder();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(apply((ReplacementCandidate) v1));
    }
}
