/*
 * Turns the fields of one split line into the two-way RelatedLetter set built by getNeighborPairs.
 * The flatMap in getLetterToRelated joins these sets across all lines into one sequence.
 */
package ginger.wordPrediction.spelling;

import scala.Array$;
import scala.MatchError;
import scala.Option;
import scala.collection.SeqLike;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class RelatedLetters$$anonfun$4 extends AbstractFunction1 implements Serializable {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$4(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Object apply(Object v1) {
        return this.apply((String[])v1);
    }

    public final Set apply(String[] split) {
        Option matched = Array$.MODULE$.unapplySeq(split);
        // A line with fewer than four fields throws MatchError, which aborts construction of
        // RelatedLetters. Fields beyond the fourth are ignored.
        if(matched.isEmpty() || matched.get() == null || ((SeqLike)matched.get()).lengthCompare(4) < 0) {
            throw new MatchError(split);
        }
        // Fields are read positionally in this order: from letter, to letter, proximity score,
        // keyboard-neighbor flag.
        String from = (String)((SeqLike)matched.get()).apply(0);
        String to = (String)((SeqLike)matched.get()).apply(1);
        String proximityString = (String)((SeqLike)matched.get()).apply(2);
        String isKeyboardNeighborString = (String)((SeqLike)matched.get()).apply(3);
        return this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(from, to, proximityString, isKeyboardNeighborString);
    }
}
