/*
 * Scala function object that maps a (key, int[]) pair to its word-index array, padded up to a
 * fixed length and wrapped as ArrayOps.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PaddedWordIndexes extends AbstractFunction1 implements Serializable {

    private int numOfTopResults;

    public PaddedWordIndexes(int numOfTopResults) {
        this.numOfTopResults = numOfTopResults;
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    // pads the word indexes up to numOfTopResults with the padding value
    public final ArrayOps apply(Tuple2 x0) {
        // padTo never truncates: with numOfTopResults 4, [7, 3] becomes [7, 3, p, p] for padding
        // value p, while a five-element array keeps all five.
        return Predef$.MODULE$.intArrayOps((int[]) Predef$.MODULE$.intArrayOps((int[])x0._2()).padTo(this.numOfTopResults, BoxesRunTime.boxToInteger(PrefixCacheBufferConstants.INSTANCE.paddingValue()), Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int())));
    }
}
