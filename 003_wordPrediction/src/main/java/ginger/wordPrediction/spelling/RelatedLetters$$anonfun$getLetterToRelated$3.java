/*
 * Converts each group produced by groupBy into a (letter, Set) pair, so each map value becomes a
 * Set rather than the Seq that groupBy yields.
 */
package ginger.wordPrediction.spelling;

import scala.MatchError;
import scala.collection.Seq;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$getLetterToRelated$3 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$getLetterToRelated$3(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return this.apply((Tuple2)v1);
    }

    public final Tuple2 apply(Tuple2 pair) {
        // A null pair is rejected with MatchError before the fields are read.
        if(pair == null) {
            throw new MatchError(pair);
        }
        char letter = pair._1$mcC$sp();
        Seq relatedLetters = (Seq)pair._2();
        // toSet gives the value type that the Set casts in RelatedLetters expect when they read
        // letterToRelated.
        return new Tuple2(BoxesRunTime.boxToCharacter(letter), relatedLetters.toSet());
    }
}
