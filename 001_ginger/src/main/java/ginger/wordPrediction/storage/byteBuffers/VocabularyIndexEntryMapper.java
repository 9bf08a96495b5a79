/*
 * Turns a (key, array of pairs) pair into a (key, result) pair: each inner pair goes through
 * IndexLookup to give an int, the ints are built into an int array, and that array is passed with
 * Int ordering to a further step.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.MatchError;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class VocabularyIndexEntryMapper extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public final Tuple2 apply(Tuple2 _1) {
        // A null pair is rejected with a MatchError.
        if (_1 == null) {
            throw new MatchError(_1);
        } else {
            String key = (String)_1._1();
            Tuple2[] ds = (Tuple2[])_1._2();
            return new Tuple2(key, Predef$.MODULE$.intArrayOps((int[])Predef$.MODULE$.refArrayOps((Object[])ds).map(new VocabularyIndexEntryMapper$IndexLookup(this), Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int()))).a(Int$.MODULE$));
        }
    }
}
