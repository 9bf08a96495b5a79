/*
 * Groups accent-to-original entries by their value, the unaccented character, so every accented
 * form of one letter lands in the same group. A null entry raises MatchError, and the Object
 * overload boxes the result.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentPairKeySelector extends AbstractFunction1 implements Serializable {
    public final char apply(Tuple2 pair) {
        if (pair != null) {
            return pair._2$mcC$sp();
        } else {
            throw new MatchError(pair);
        }
    }

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToCharacter(apply((Tuple2) o));
    }

    public AccentPairKeySelector(Accents $outer) {
    }
}
