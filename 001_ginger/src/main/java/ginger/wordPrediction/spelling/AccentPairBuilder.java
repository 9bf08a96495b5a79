/*
 * Turns a split accents line into a pair of characters, taking only the first character of each of
 * the two fields. The first field becomes the pair's first element and the second field becomes
 * its second.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcCC$sp;
import scala.runtime.AbstractFunction1;

public final class AccentPairBuilder extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((String[]) o);
    }

    public final Tuple2 apply(String[] parts) {
        Option matched = Array$.MODULE$.unapplySeq(parts);
        // Only exactly two fields are accepted: one or three fields raise MatchError, and an empty
        // field fails when its first character is read. Characters after the first in a field are
        // ignored, so "ae,x" gives ('a','x').
        if (!matched.isEmpty() && matched.get() != null && ((SeqLike)matched.get()).lengthCompare(2) == 0) {
            String specialCaseVal = (String)((SeqLike)matched.get()).apply(0);
            String orig = (String)((SeqLike)matched.get()).apply(1);
            return new Tuple2$mcCC$sp(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(specialCaseVal), 0), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(orig), 0));
        } else {
            throw new MatchError(parts);
        }
    }

    public AccentPairBuilder(Accents $outer) {

    }
}
