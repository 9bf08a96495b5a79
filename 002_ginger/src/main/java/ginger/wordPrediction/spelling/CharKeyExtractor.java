/*
 * Grouping key for Accents: from an accentToOriginal entry it returns the value char, so entries
 * that share a value land in one group of originalToAccents. A null entry throws MatchError.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CharKeyExtractor extends AbstractFunction1 implements Serializable {
    public final char apply(Tuple2 pair) {
        if (pair == null) {
            throw new MatchError(pair);
        } else {
            return pair._2$mcC$sp();
        }
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToCharacter(apply((Tuple2) v1));
    }

    public CharKeyExtractor(Accents outer) {
    }
}
