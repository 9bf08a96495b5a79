/*
 * Swaps each built pair so that the second field's character comes first, and adds an upper-case
 * copy of the swapped pair, giving the entries of the accent-to-original map in Accents.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.Predef$;
import scala.collection.immutable.Vector;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcCC$sp;
import scala.package$;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;

public final class AccentPairExpander extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((Tuple2) o);
    }

    public final Vector apply(Tuple2 pair) {
        if (pair != null) {
            char orig = pair._1$mcC$sp();
            char accented = pair._2$mcC$sp();
            // For the pair ('e','é') this yields ('é','e') and ('É','E'); a character with no
            // upper case stays as it is, so the copy may repeat the first entry, which toMap then
            // collapses.
            return (Vector)package$.MODULE$.Vector().apply(Predef$.MODULE$.wrapRefArray((Object[])(new Tuple2[]{new Tuple2$mcCC$sp(accented, orig), new Tuple2$mcCC$sp(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(accented)), RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(orig)))})));
        } else {
            throw new MatchError(pair);
        }
    }

    public AccentPairExpander(Accents $outer) {
    }
}
