/*
 * Grouping key for getLetterToRelated: each RelatedLetter is filed under its from() character, so
 * every map key is a source letter and its value holds that letter's relations.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$getLetterToRelated$2 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$getLetterToRelated$2(RelatedLetters outer) {
    }

    public final char apply(RelatedLetter letter) {
        return letter.from();
    }

    public final Object apply(Object v1) {
        return BoxesRunTime.boxToCharacter(this.apply((RelatedLetter)v1));
    }
}
