/*
 * Turns a split line of the form [ngram, count] into an (ngram, Long) pair, trimming the ngram and
 * parsing the count with StringOps.toLong.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ParseNgramFrequency extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((String[]) o);
    }

    public final Tuple2 apply(String[] keyVal) {
        // An array with fewer than two elements throws ArrayIndexOutOfBoundsException, and a
        // non-numeric count throws NumberFormatException.
        long  freq = new StringOps(Predef$.MODULE$.augmentString(keyVal[1]))
                .toLong();
        return new Tuple2<String,Long>(keyVal[0].trim(), BoxesRunTime.boxToLong(freq));
    }
}
