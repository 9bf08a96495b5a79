/*
 * Adapts a replacement candidate to its text passed through TextUtils.removeFirstLetterAccent,
 * wrapped as a Scala one-argument function.
 */
package ginger.wordPrediction.spelling;

import ginger.util.TextUtils;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class OriginalsAndNonOriginalsMerger$$anonfun$merge$1 extends AbstractFunction1 implements Serializable {
    public OriginalsAndNonOriginalsMerger$$anonfun$merge$1(OriginalsAndNonOriginalsMerger outer) {}

    public final CharSequence apply(ReplacementCandidate x) {
        return TextUtils.MODULE$.removeFirstLetterAccent(x.text());
    }

    /**
     * The untyped entry point casts its argument, so anything other than a ReplacementCandidate
     * fails with ClassCastException.
     */
    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }
}
