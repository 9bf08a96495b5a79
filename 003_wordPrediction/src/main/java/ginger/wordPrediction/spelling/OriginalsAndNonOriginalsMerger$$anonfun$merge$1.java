/*
 * Maps a candidate to aa.a.b applied to its text; OriginalsAndNonOriginalsMerger passes this
 * function along with the merged list before trimming.
 */
package ginger.wordPrediction.spelling;

import ginger.b.aa;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class OriginalsAndNonOriginalsMerger$$anonfun$merge$1 extends AbstractFunction1 implements Serializable {

    public OriginalsAndNonOriginalsMerger$$anonfun$merge$1(OriginalsAndNonOriginalsMerger outer) {
    }

    public final CharSequence apply(ReplacementCandidate x) {
        return aa.a.b(x.text());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
