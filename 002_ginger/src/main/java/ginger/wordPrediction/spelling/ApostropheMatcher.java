/*
 * Character predicate that is true only for the apostrophe reported by the owning
 * NumOfAdditionalCharactersCounter. The Object overload unboxes its argument to char and boxes the
 * boolean result, so the matcher can serve as a Scala function.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ApostropheMatcher extends AbstractFunction1 implements Serializable {
    private final NumOfAdditionalCharactersCounter $outer;

    @Override
    public final Object apply(Object c) {
        return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToChar(c)));
    }

    public final boolean apply(char c) {
        return c == this.$outer.apostrophe();
    }

    public ApostropheMatcher(NumOfAdditionalCharactersCounter $outer) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
        }
    }
}
