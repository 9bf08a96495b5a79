/*
 * Turns a (key, sequence) pair into a (key, int array) pair, keeping at most numOfTopResults
 * entries from the sequence after it goes through WordFilter with Int ordering and is then mapped
 * by WordWithFrequencyMapper.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.math.Ordering.Int$;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.Traversable$class;
import scala.collection.TraversableLike$class;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class PrefixCacheEntryMapper extends AbstractFunction1 implements Serializable {
    private int numOfTopResults;

    public PrefixCacheEntryMapper(int numOfTopResults) {
        this.numOfTopResults = numOfTopResults;
    }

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
            Seq nextWords = (Seq)_1._2();
            // take keeps the first numOfTopResults items in order: with 3 and five items, items
            // one to three remain; with zero or less the array is empty.
            return new Tuple2(key, ((TraversableLike$class)((IterableLike)((Traversable$class)nextWords.a(new PrefixCacheEntryMapper$WordFilter(this), Int$.MODULE$)).map(new PrefixCacheEntryMapper$WordWithFrequencyMapper(this), Seq$.MODULE$.canBuildFrom())).take(this.numOfTopResults)).toArray(scala.reflect.ClassTag$.MODULE$.Int()));
        }
    }
}
