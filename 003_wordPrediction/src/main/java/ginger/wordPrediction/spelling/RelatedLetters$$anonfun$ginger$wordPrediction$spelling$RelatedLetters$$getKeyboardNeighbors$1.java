/*
 * Filter used by getKeyboardNeighbors in RelatedLetters: it keeps only the relations flagged
 * isKeyboardNeighbor, which anonfun$1 and anonfun$2 then turn into neighbor character sets.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((RelatedLetter)v1));
    }

    public final boolean apply(RelatedLetter letter) {
        return letter.isKeyboardNeighbor();
    }
}
