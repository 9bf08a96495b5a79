/*
 * Reduces one (prefix, entries) group to (prefix, array of word indexes): the entries are ordered
 * by frequency, highest first, and at most numOfTopResults word indexes are kept.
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
import scala.runtime.AbstractFunction1;

public final class PrefixTopWordsTruncator extends AbstractFunction1 implements Serializable {
    private int numOfTopResults;

    public PrefixTopWordsTruncator(int numOfTopResults) {
        this.numOfTopResults = numOfTopResults;
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    /**
     * The second element must be a Seq of (prefix, word index, frequency) tuples. Because sortBy
     * is stable, equal frequencies keep their input order; for example, frequencies 3, 9, 3 with a
     * limit of 2 keep the 9 entry and the first 3 entry.
     */
    public final Tuple2 apply(final Tuple2 quadruple) {
        if (quadruple == null) {
            throw new MatchError(quadruple);
        }
        String prefix = (String)quadruple._1();
        Seq cache = (Seq)quadruple._2();
        // sort by descending frequency, keep the word indexes and cut to the limit
        return new Tuple2(prefix,
                ((TraversableOnce)((IterableLike)((TraversableLike)cache.sortBy(new NegatedFrequencyOrdering(this), Int$.MODULE$))
                .map(new FrequencyOfEntry(this), Seq$.MODULE$.canBuildFrom())).take(this.numOfTopResults))
                .toArray(scala.reflect.ClassTag$.MODULE$.Int()));
    }

}
