package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class FrequencyOfChildEntry extends g implements df {
    /**
     * Reads the frequency from the child node in a (word index, node) entry.
     */
    public final int apply(final dm childNode) {
        return ((TempNode)childNode.b()).frequency();
    }

    @Override
    public final Object apply(Object value) {
        return u.a(this.apply((dm)value));
    }
    public FrequencyOfChildEntry(TempNode outer) {

    }
}
