/*
 * Turns one group of the accent table into a char and a set of chars. Accents groups
 * accentToOriginal entries by their value, and this function reduces each group's entries to their
 * keys.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.Map;
import scala.collection.TraversableLike$class;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentGroupMapper extends AbstractFunction1 implements Serializable {
    public final Tuple2 apply(Tuple2 pair) {
        // A null entry throws MatchError.
        if (pair == null) {
            throw new MatchError(pair);
        } else {
            char original = pair._1$mcC$sp();
            Map group = (Map) pair._2();
            // Example: ('e', Map('é' -> 'e', 'è' -> 'e')) becomes ('e', Set('é', 'è')).
            return new Tuple2(BoxesRunTime.boxToCharacter(original), ((TraversableLike$class) group.map(new AccentCharMapper(this), Iterable$.MODULE$.canBuildFrom())).toSet());
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public AccentGroupMapper(Accents outer) {
    }
}
