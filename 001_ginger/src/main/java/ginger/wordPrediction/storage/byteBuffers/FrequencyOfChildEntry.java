/*
 * Reads the frequency of the TempNode held as the value of a (word index, node) map entry;
 * TempNode.addGram passes it to minBy to choose which child to drop.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FrequencyOfChildEntry extends AbstractFunction1 implements Serializable {
    public final int apply(final Tuple2 childNode) {
        return ((TempNode)childNode._2()).frequency();
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(this.apply((Tuple2)value));
    }
    public FrequencyOfChildEntry(TempNode outer) {

    }
}
