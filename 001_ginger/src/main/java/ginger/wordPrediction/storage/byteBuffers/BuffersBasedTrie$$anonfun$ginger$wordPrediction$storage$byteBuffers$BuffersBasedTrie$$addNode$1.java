/*
 * Reads the first element of a pair as an int and hands it back boxed through the generic
 * one-argument function interface, so pairs of word index and child node can be keyed by that
 * index.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$1
        extends AbstractFunction1 implements Serializable {
    public BuffersBasedTrie$$anonfun$ginger$wordPrediction$storage$byteBuffers$BuffersBasedTrie$$addNode$1(BuffersBasedTrie outer) {}

    // sort key: the child's word index
    public final int apply(Tuple2 child) {
        // A null pair fails with MatchError rather than NullPointerException, the same as an
        // unmatched pattern.
        if (child == null) {
            throw new MatchError(child);
        }
        return child._1$mcI$sp();
    }

    @Override
    public final Object apply(Object v1) {
        // The generic entry point casts its argument to a pair, so any other type fails with
        // ClassCastException.
        return BoxesRunTime.boxToInteger(apply((Tuple2) v1));
    }
}
