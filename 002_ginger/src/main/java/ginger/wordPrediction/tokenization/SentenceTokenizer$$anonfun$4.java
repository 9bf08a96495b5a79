/*
 * Returns the string first element of a pair; the Object overload casts its argument to Tuple2
 * before delegating.
 */
package ginger.wordPrediction.tokenization;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class SentenceTokenizer$$anonfun$4 extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public final String apply(Tuple2 p) {
        return (String) p._1();
    }
}
