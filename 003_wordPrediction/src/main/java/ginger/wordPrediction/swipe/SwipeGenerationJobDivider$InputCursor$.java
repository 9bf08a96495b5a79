/*
 * Factory for InputCursor values tied to one SwipeGenerationJobDivider. It keeps the divider given
 * to its constructor and passes it as the outer reference of each cursor that apply builds from a
 * pair list and an offset.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public class SwipeGenerationJobDivider$InputCursor$ extends AbstractFunction2 implements Serializable {
    private SwipeGenerationJobDivider outer;

    public SwipeGenerationJobDivider$InputCursor$(SwipeGenerationJobDivider $outer) {
        this.outer = $outer;
    }

    public SwipeGenerationJobDivider$InputCursor apply(List currentPairList, int countInPair) {
        return new SwipeGenerationJobDivider$InputCursor(outer, currentPairList, countInPair);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply((List) v1, BoxesRunTime.unboxToInt(v2));
    }

    public final String toString() {
        return "InputCursor";
    }
}
