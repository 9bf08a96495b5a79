/*
 * Predicate that keeps only RelatedLetter entries whose proximityScore is at least 0.9;
 * RelatedLetters$$anonfun$2 applies it before mapping relations to characters.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$2$$anonfun$apply$2 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$2$$anonfun$apply$2(RelatedLetters$$anonfun$2 outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((RelatedLetter)v1));
    }

    public final boolean apply(RelatedLetter letter) {
        // The bound is inclusive: a score of exactly 0.9 passes, while 0.89 is dropped.
        return letter.proximityScore() >= 0.9;
    }
}
