/*
 * Builds an AddedCharacter from one split line: the first character of its first field and the
 * number in its second field; the generic apply casts its input to a string array and delegates.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.Predef$;
import scala.collection.SeqLike;
import scala.collection.immutable.StringOps;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AddedCharacterParser extends AbstractFunction1 implements Serializable {
    // Each line holds exactly two fields: the character and the characters it may be added next to.
    public final AddedCharacter apply(String[] parts) {
        Option matched = Array$.MODULE$.unapplySeq(parts);
        // A line with other than two fields throws MatchError.
        if (matched.isEmpty() || matched.get() == null || ((SeqLike) matched.get()).lengthCompare(2) != 0) {
            throw new MatchError(parts);
        }
        String c = (String) ((SeqLike) matched.get()).apply(0);
        String allowed = (String) ((SeqLike) matched.get()).apply(1);
        // Fields "x" and "0.5" give ('x', 0.5); text that is not a number throws
        // NumberFormatException.
        return new AddedCharacter(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(c), 0), new StringOps(Predef$.MODULE$.augmentString(allowed)).toDouble());
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((String[]) v1);
    }

    public AddedCharacterParser(AddedCharacters $outer) {
    }
}
