/*
 * Expands each char pair read from the accent file into two map entries for Accents, with the
 * pair's order swapped so that the second char becomes the key. It yields the entry as read and
 * its upper case form.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.Predef$;
import scala.collection.c.fn;
import scala.Serializable;
import scala.Tuple2;
import scala.Tuple2$mcCC$sp;
import scala.Tuple5;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;

public final class AccentPairExpander extends AbstractFunction1 implements Serializable {
    public final fn apply(Tuple2 pair) {
        if (pair == null) {
            throw new MatchError(pair);
        } else {
            // Example: ('e', 'é') gives 'é' -> 'e' and 'É' -> 'E'. A char with no upper case form
            // yields the same entry twice, and the two collapse when Accents builds its map.
            char original = pair._1$mcC$sp();
            char accent = pair._2$mcC$sp();
            // the pair as given plus its upper case form
            return (fn) Tuple5.a.c().a(Predef$.MODULE$.wrapRefArray((Object[]) (new Tuple2[]{new Tuple2$mcCC$sp(accent, original), new Tuple2$mcCC$sp(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(accent)), RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(original)))})));
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((Tuple2) v1);
    }

    public AccentPairExpander(Accents outer) {
    }
}
