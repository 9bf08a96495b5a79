/*
 * Supplies Integer.MAX_VALUE as the fallback child limit for the pruning step at the end of
 * TempNode.addGram, so a level missing from the limit map loses no child there.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.runtime.AbstractFunction0$mcI$sp;
import scala.runtime.BoxesRunTime;

public final class AddGramSecondLimit extends AbstractFunction0$mcI$sp implements Serializable {
    public final int limit() {
        return apply$mcI$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToInteger(limit());
    }

    @Override
    public int apply$mcI$sp() {
        return Integer.MAX_VALUE;
    }

    public AddGramSecondLimit(TempNode node) {

    }
}
