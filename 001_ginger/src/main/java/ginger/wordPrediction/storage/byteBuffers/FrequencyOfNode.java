/*
 * Returns a TempNode's frequency; TempNode.addGram maps its children through this and takes the
 * minimum to decide whether a new last word may enter a full level.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FrequencyOfNode extends AbstractFunction1 implements Serializable {
    public final int apply(final TempNode node) {
        return node.frequency();
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(this.apply((TempNode)value));
    }

    public FrequencyOfNode(TempNode outer) {

    }
}
