package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.d.ef;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.t;

public final class CountNodesAction extends g implements df {
    private final ef counts;
    private final int level;

    /**
     * Children are one level deeper, so counting continues at level + 1.
     */
    public final void apply(final dm node) {
        ((TempNode)node.b()).countNodesPerLevelRecursive(counts, this.level + 1);
    }


    /**
     * The node argument is not kept; only the shared counts map and the level are.
     */
    public CountNodesAction(TempNode childNode, ef counts, int level) {
        super();

        this.counts = counts;
        this.level = level;
    }

    @Override
    public final Object apply(Object value) {
        this.apply((dm)value);
        return t.a;
    }
}
