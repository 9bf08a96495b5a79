/*
 * Wraps a captured set of first/last pairs as a serializable one-argument function: given an
 * integer, it hands that set and the integer to the enclosing recognizer's jobDivider and returns
 * the IndexedSeq it produces.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwipeWordsRecognizer$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final SwipeWordsRecognizer $outer;
    private final Set firstLastPairs$1;

    public SwipeWordsRecognizer$$anonfun$1(SwipeWordsRecognizer $outer, Set firstLastPairs$1) {
        if ($outer == null) {
            // Throwing null raises a NullPointerException, so no instance ever holds a null
            // recognizer to dereference later.
            throw null;
        }
        this.$outer = $outer;
        this.firstLastPairs$1 = firstLastPairs$1;
    }

    @Override
    public final Object apply(Object v1) {
        // The generic entry point unboxes the argument to int and delegates; a null argument
        // unboxes to 0.
        return apply(BoxesRunTime.unboxToInt(v1));
    }

    public final IndexedSeq apply(int n) {
        return $outer.jobDivider.divide(firstLastPairs$1, n);
    }
}
