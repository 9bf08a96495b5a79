/*
 * Picks the key character from an accent-to-original map entry, so that AccentGroupMapper can
 * collect the accented characters of a group; the Object overload boxes the char.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentGroupValueSelector extends AbstractFunction1 implements Serializable {
    public final char apply(Tuple2 pair) {
        return pair._1$mcC$sp();
    }

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToCharacter(apply((Tuple2) o));
    }

    public AccentGroupValueSelector(AccentGroupMapper $outer) {
    }
}
