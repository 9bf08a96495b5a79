/*
 * Turns one group from the groupBy in Accents into a character paired with the set of its accented
 * forms. The group is a character paired with the sub-map of accent entries that share it as their
 * value. For entries 'é'→'e' and 'è'→'e', the group for 'e' becomes ('e', {'é','è'}), and a null
 * group raises MatchError.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.Map;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AccentGroupMapper extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((Tuple2) o);
    }

    public final Tuple2 apply(Tuple2 group) {
        if (group != null) {
            char accentedVals = group._1$mcC$sp();
            Map map = (Map)group._2();
            return new Tuple2(BoxesRunTime.boxToCharacter(accentedVals), ((TraversableOnce)map.map(new AccentGroupValueSelector(this), Iterable$.MODULE$.canBuildFrom())).toSet());
        } else {
            throw new MatchError(group);
        }
    }

    public AccentGroupMapper(Accents $outer) {
    }
}
