/*
 * Visits one (word index, child) entry during TempNode.countNodesPerLevelRecursive and recurses
 * into the child one level deeper, writing into the same mutable count map.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.mutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class CountNodesAction extends AbstractFunction1 implements Serializable {
    private final Map counts;
    private final int level;

    public final void apply(final Tuple2 node) {
        ((TempNode)node._2()).countNodesPerLevelRecursive(counts, this.level + 1);
    }


    public CountNodesAction(TempNode childNode, Map counts, int level) {
        super();

        this.counts = counts;
        this.level = level;
    }

    @Override
    public final Object apply(Object value) {
        // The boxed Unit only satisfies the generic Function1 signature; the counting itself is a
        // side effect on the map.
        this.apply((Tuple2)value);
        return BoxedUnit.UNIT;
    }
}
