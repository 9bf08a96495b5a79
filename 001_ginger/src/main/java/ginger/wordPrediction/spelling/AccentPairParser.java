/*
 * Turns one split line into a pair of characters, the first character of each of its two fields;
 * the generic apply casts its input to a string array and hands it to the typed apply.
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

public final class AccentPairParser extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object v1) {
        return this.apply((String []) v1);
    }

    // Each line holds exactly two fields; the first letter of each forms the pair.
    public final Tuple2 apply(String[] parts) {
        Option matched = Array$.MODULE$.unapplySeq(parts);
        // Any other field count throws MatchError, so a malformed line stops parsing instead of
        // being skipped.
        if (matched.isEmpty() || matched.get() == null || ((SeqLike) matched.get()).lengthCompare(2) != 0) {
            throw new MatchError(parts);
        }
        String first = (String) ((SeqLike) matched.get()).apply(0);
        String second = (String) ((SeqLike) matched.get()).apply(1);
        // Fields "ab" and "cd" give the pair ('a', 'c').
        return new Tuple2$mcCC$sp(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(first), 0), StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(second), 0));
    }

    public AccentPairParser(Accents $outer) {
    }
}
