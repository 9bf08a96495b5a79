/*
 * Scala function over (String, array of pairs) tuples that keeps the key and replaces the pairs
 * with a new int array of their second elements. The input array is left untouched, and the first
 * element of each pair is dropped.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Array$;
import scala.MatchError;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

// Turns a key with its pairs into the key with the pairs' int values, sorted ascending.
public final class KeyWithEntriesMapper extends AbstractFunction1 implements Serializable {
    public final Tuple2 apply(final Tuple2 keyAndEntries) {
        if (keyAndEntries != null) {
            final String k = (String) keyAndEntries._1();
            final Tuple2[] entries = (Tuple2[]) keyAndEntries._2();
            // Mapping with an Int ClassTag builds a primitive int[]; entries [(a,7), (b,2), (c,7)]
            // give [7, 2, 7], with duplicates kept.
            final int[] values = (int[]) Predef$.MODULE$.refArrayOps((Object[]) entries).map(new AbstractFunction1() {
                public final int apply(final Tuple2 entry) {
                    return entry._2$mcI$sp();
                }

                @Override
                public final Object apply(final Object v1) {
                    return BoxesRunTime.boxToInteger(this.apply((Tuple2) v1));
                }
            }, Array$.MODULE$.canBuildFrom(scala.reflect.ClassTag$.MODULE$.Int()));
            // sorted returns a new array, so [7, 2, 7] becomes [2, 7, 7]; an empty entries array
            // gives an empty int array.
            return new Tuple2(k, Predef$.MODULE$.intArrayOps(values).sorted(Int$.MODULE$));
        }
        // A null tuple is rejected with MatchError rather than mapped.
        throw new MatchError(keyAndEntries);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((Tuple2) v1);
    }
}
