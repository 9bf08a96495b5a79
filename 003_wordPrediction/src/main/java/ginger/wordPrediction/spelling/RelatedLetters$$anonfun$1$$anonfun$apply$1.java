/*
 * Maps a RelatedLetter to its to() character; RelatedLetters$$anonfun$1 uses it to turn a set of
 * keyboard-neighbor relations into a set of characters.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class RelatedLetters$$anonfun$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {
    public RelatedLetters$$anonfun$1$$anonfun$apply$1(RelatedLetters$$anonfun$1 outer) {
    }

    public final char apply(RelatedLetter letter) {
        return letter.to();
    }

    public final Object apply(Object v1) {
        // Untyped Function1 entry point: casts the argument to RelatedLetter and boxes the char
        // result.
        return BoxesRunTime.boxToCharacter(this.apply((RelatedLetter)v1));
    }
}
