/*
 * Scala function object that turns (key, entries) into (key, int[] of word indexes), keeping the
 * numOfTopResults most frequent entries; each entry is a (prefix, word index, frequency) Tuple3.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.math.Ordering.Int$;
import scala.collection.IterableLike;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class TopResultsSelector extends AbstractFunction1 implements Serializable {
    private int numOfTopResults;

    /**
     * Leaves numOfTopResults at 0, so every result array would be empty.
     */
    public TopResultsSelector() {
    }

    public TopResultsSelector(int numOfTopResults) {
        this.numOfTopResults = numOfTopResults;
    }

    public final  Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    /**
     * For ("ca", [("ca", 7, 40), ("ca", 2, 90), ("ca", 5, 40)]) with numOfTopResults 2 the result
     * is ("ca", [2, 7]). With fewer entries than numOfTopResults the array is shorter, and a null
     * pair throws MatchError.
     */
    public final Tuple2 apply(Tuple2 x0) {
        if(x0 != null) {
            String word = (String)x0._1();
            Seq entries = (Seq)x0._2();
            // highest frequency first, keeping only the word indexes
            return new Tuple2(word, ((TraversableOnce)((IterableLike)((TraversableLike)entries.sortBy(new AbstractFunction1() {
                @Override
                public final Object apply(Object v1) {
                    return BoxesRunTime.boxToInteger(this.apply((Tuple3)v1));
                }

                public final int apply(Tuple3 x) {
                    // Negating gives descending order; sortBy is stable, so equal frequencies keep
                    // their input order.
                    return -BoxesRunTime.unboxToInt(x._3());
                }
            }, Int$.MODULE$)).map(new AbstractFunction1() {
                @Override
                public final Object apply(Object v1) {
                    return BoxesRunTime.boxToInteger(this.apply((Tuple3)v1));
                }

                public final int apply(Tuple3 x) {
                    return BoxesRunTime.unboxToInt(x._2());
                }
            }, Seq$.MODULE$.canBuildFrom())).take(numOfTopResults)).toArray(scala.reflect.ClassTag$.MODULE$.Int()));
        } else {
            throw new MatchError(x0);
        }
    }
}
