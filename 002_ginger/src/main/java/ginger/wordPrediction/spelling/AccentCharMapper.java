/*
 * Reads the first element of a pair as a char; AccentGroupMapper uses it to reduce each entry of a
 * group to its key character.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentCharMapper extends AbstractFunction1 implements Serializable {
    public final char apply(Tuple2 pair) {
        return pair._1$mcC$sp();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToCharacter(apply((Tuple2) v1));
    }

    public AccentCharMapper(AccentGroupMapper outer) {
    }
}
