/*
 * Parses one split input row into related-letter pairs by pattern-matching its fields and handing
 * them to RelatedLetters.getNeighborPairs.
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

    @Override
    public final Object apply(Object v1) {
        return apply((String[])v1);
    }

    /**
     * Expects fields in the order from, to, score and isNeighbor; all four stay strings here, and
     * converting them is left to getNeighborPairs.
     */
    public final Set apply(String[] fields) {
        Option matched = Array$.MODULE$.unapplySeq(fields);
        String from; String to; String score; String isNeighbor;
        Set result;
        // lengthCompare(4) >= 0 accepts four or more fields, so a row like a, s, 0.5, true, extra
        // uses only the first four and ignores the rest.
        if(!matched.isEmpty() && matched.get() != null && ((SeqLike)matched.get()).lengthCompare(4) >= 0) {    
            from = (String)((SeqLike)matched.get()).apply(0);
            to = (String)((SeqLike)matched.get()).apply(1);
            score = (String)((SeqLike)matched.get()).apply(2);
            isNeighbor = (String)((SeqLike)matched.get()).apply(3);
            result = outer.ginger$wordPrediction$spelling$RelatedLetters$$getNeighborPairs(from, to, score, isNeighbor);
        } else {
            // Rows with fewer than four fields are not skipped; they raise MatchError carrying the
            // whole array.
            throw new MatchError((Object)fields);
        }
        return result;
    }

}
