/*
 * Scala function suited to flat-mapping. It turns one (int key, int[] indexes) tuple into one
 * (index, key) tuple per index, wrapped in ArrayOps so the result can be traversed as a
 * collection.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.MatchError;
import scala.Predef$;
import scala.collection.mutable.ArrayOps;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcII$sp;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

// Expands a key with its indexes into (index, key) pairs.
public final class PairToIndexesMapper extends AbstractFunction1 implements Serializable {
    public final ArrayOps apply(final Tuple2 pair) {
        if (pair != null) {
            final int key = pair._1$mcI$sp();
            final int[] indexes = (int[]) pair._2();
            // Output order follows the indexes array; (4, [9, 1, 9]) yields (9,4), (1,4), (9,4),
            // duplicates kept, and an empty array yields no pairs.
            return Predef$.MODULE$.refArrayOps((Object[]) Predef$.MODULE$.intArrayOps(indexes).map(new AbstractFunction1() {
                public final Tuple2 apply(final int index) {
                    // The int-specialised pair stores both values without boxing them.
                    return new Tuple2$mcII$sp(index, key);
                }

                @Override
                public final Object apply(final Object v1) {
                    return this.apply(BoxesRunTime.unboxToInt(v1));
                }
            }, Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.apply(Tuple2.class))));
        }
        // A null tuple throws MatchError instead of producing an empty result.
        throw new MatchError(pair);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((Tuple2) v1);
    }
}
