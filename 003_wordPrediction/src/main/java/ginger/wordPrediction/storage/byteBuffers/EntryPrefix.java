/*
 * Scala function object that returns the first element of a Tuple3 as a String, such as the prefix
 * of a (prefix, index, frequency) triple.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;

public final class EntryPrefix extends AbstractFunction1 implements Serializable {
    public EntryPrefix() {
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple3)v1);
    }

    public final String apply(Tuple3 x0) {
        return (String)x0._1();
    }
}
