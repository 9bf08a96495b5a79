/*
 * Turns a split line into a (trimmed text, Long) pair from its first two elements; an array
 * shorter than two throws ArrayIndexOutOfBoundsException, and a non-numeric second element throws
 * NumberFormatException.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NgramSplitter extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return apply((String[]) v1);
    }

    public final Tuple2 apply(String[] _1) {
        return new Tuple2(_1[0].trim(), BoxesRunTime.boxToLong(new StringOps(Predef$.MODULE$.augmentString(_1[1])).toLong()));
    }
}
