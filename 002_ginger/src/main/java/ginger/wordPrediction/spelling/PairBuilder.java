/*
 * Builds a pair of chars for Accents from the fields of one split line, deriving each char from
 * position 0 of its field.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.c.fi;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcCC$sp;
import scala.runtime.AbstractFunction1;

public final class PairBuilder extends AbstractFunction1 implements Serializable {
    public final Tuple2 apply(String[] parts) {
        Option match = Array$.MODULE$.unapplySeq(parts);
        // a line must hold exactly two comma separated fields
        if (!match.isEmpty() && match.get() != null && ((SeqLike) match.get()).lengthCompare(2) == 0) {
            String first = (String) ((SeqLike) match.get()).apply(0);
            String second = (String) ((SeqLike) match.get()).apply(1);
            return new Tuple2$mcCC$sp(fi.a.a(Predef$.MODULE$.augmentString(first), 0), fi.a.a(Predef$.MODULE$.augmentString(second), 0));
        } else {
            throw new MatchError(parts);
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String[]) v1);
    }

    public PairBuilder(Accents outer) {
    }
}
