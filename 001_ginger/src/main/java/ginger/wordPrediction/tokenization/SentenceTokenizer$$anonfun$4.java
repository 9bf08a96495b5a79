/*
 * Extracts the first element of a pair as a String; the cast throws ClassCastException if it is
 * not one.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class SentenceTokenizer$$anonfun$4 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return this.apply((Tuple2) v1);
    }

    public final String apply(Tuple2 tuple) {
        return (String) tuple._1();
    }
}
