/*
 * Predicate used when getLetterToRelated is asked for keyboard neighbors only: it keeps entries
 * whose isKeyboardNeighbor flag is true and drops the other relations before grouping.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$getLetterToRelated$1 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$getLetterToRelated$1(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((RelatedLetter)v1));
    }

    public final boolean apply(RelatedLetter letter) {
        return letter.isKeyboardNeighbor();
    }
}
