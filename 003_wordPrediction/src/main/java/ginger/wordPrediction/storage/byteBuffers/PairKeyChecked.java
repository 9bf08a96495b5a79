/*
 * Scala function object that returns a Tuple2's first element as a String and rejects null input.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class PairKeyChecked extends AbstractFunction1 implements Serializable {
    public PairKeyChecked() {
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    public final String apply(Tuple2 x0) {
        if(x0 != null) {
            return (String)x0._1();
        }
        // Null input raises scala.MatchError, where PairKey would throw NullPointerException.
        throw new MatchError(x0);
    }
}
