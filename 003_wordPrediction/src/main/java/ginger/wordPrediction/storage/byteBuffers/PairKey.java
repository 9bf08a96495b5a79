/*
 * Scala function object that returns the first element of a Tuple2 as a String.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class PairKey extends AbstractFunction1 implements Serializable {
    public PairKey() {
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    /**
     * A null tuple throws NullPointerException here.
     */
    public final String apply(Tuple2 x) {
        return (String)x._1();
    }
}
