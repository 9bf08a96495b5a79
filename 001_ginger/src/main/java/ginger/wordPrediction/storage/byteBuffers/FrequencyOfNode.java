package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class FrequencyOfNode extends g implements df {
    public final int apply(final TempNode node) {
        // Gives the node frequency for finding the least frequent child.
        return node.frequency();
    }

    @Override
    public final Object apply(Object value) {
        return u.a(this.apply((TempNode)value));
    }

    public FrequencyOfNode(TempNode outer) {

    }
}
