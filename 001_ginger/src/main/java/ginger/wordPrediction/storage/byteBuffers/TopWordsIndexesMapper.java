/*
 * Turns a (prefix, word indexes) entry into an ArrayOps over the indexes, padded with the padding
 * value to numOfTopResults, the block size PrefixCacheBuffer reads per prefix.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TopWordsIndexesMapper extends AbstractFunction1 implements Serializable {
    private int numOfTopResults;

    public TopWordsIndexesMapper(int numOfTopResults) {
        this.numOfTopResults = numOfTopResults;
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    /**
     * For example, indexes [4, 9] with numOfTopResults 3 give [4, 9, 65535]; padTo leaves an array
     * of that length or longer unchanged.
     */
    public final ArrayOps apply(final Tuple2 cacheEntry) {
        // pad the word indexes up to the fixed count with the padding value
        return Predef$.MODULE$.intArrayOps((int[]) Predef$.MODULE$.intArrayOps((int[]) cacheEntry._2())
                .padTo(numOfTopResults, BoxesRunTime.boxToInteger(PrefixCacheBufferConstants.INSTANCE.paddingValue()), Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int())));
    }
}
