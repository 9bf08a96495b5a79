/*
 * Acts as the shared companion of SwipeInfo. The static block runs the private constructor, which
 * stores itself in MODULE$ before building the Empty value. The normalizer returns that value when
 * no letters remain.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;

import scala.Predef$;
import scala.Serializable;
import scala.package$;

public final class SwipeInfo$ implements Serializable {
    private final ISwipeInfo Empty;
    public static SwipeInfo$ MODULE$ = null;

    static {
        new SwipeInfo$();
    }

    public ISwipeInfo Empty() {return Empty;}

    /**
     * Copies the keyboard's path, its per-letter timing array as an indexed sequence, and the
     * first and last letter percentages as in-letter coordinates.
     */
    public SwipeInfo fromKeyboard(KeyboardSwipeInfo keyboardSwipeInfo) {
        return new SwipeInfo(
            keyboardSwipeInfo.path(),
            Predef$.MODULE$.wrapDoubleArray(keyboardSwipeInfo.timingPerLetter()).toIndexedSeq(),
            new InLetterCoordinate(keyboardSwipeInfo.firstLetterXPercent(), keyboardSwipeInfo.firstLetterYPercent()),
            new InLetterCoordinate(keyboardSwipeInfo.lastLetterXPercent(), keyboardSwipeInfo.lastLetterYPercent())
        );
    }

    private SwipeInfo$ () {
        MODULE$ = this;
        Empty = new SwipeInfo("", package$.MODULE$.Vector().empty(), InLetterCoordinate$.MODULE$.Empty(), InLetterCoordinate$.MODULE$.Empty());
    }
}
