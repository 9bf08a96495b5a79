/*
 * Singleton companion for SwipeInfo. It holds one shared Empty instance, built when the class
 * initializes, and converts keyboard swipe data into SwipeInfo values.
 */
package ginger.wordPrediction.swipe;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;

import scala.Predef$;
import scala.Serializable;
import scala.package$;

public final class SwipeInfo$ implements Serializable {
    public static SwipeInfo$ MODULE$ = null;
    private final ISwipeInfo Empty;

    static {
        new SwipeInfo$();
    }

    private SwipeInfo$() {
        MODULE$ = this;
        // Built once and reused, with an empty timing Vector and empty coordinates for both ends.
        this.Empty = new SwipeInfo("", package$.MODULE$.Vector().empty(), InLetterCoordinate$.MODULE$.Empty(), InLetterCoordinate$.MODULE$.Empty());
    }

    public ISwipeInfo Empty() {
        return this.Empty;
    }

    /**
     * Copies the path and wraps the per-letter timing array as an indexed sequence. It also pairs
     * the first and last letters' X and Y percentages into coordinates.
     */
    public SwipeInfo fromKeyboard(KeyboardSwipeInfo keyboardSwipeInfo) {
        return new SwipeInfo(
                keyboardSwipeInfo.path(),
                Predef$.MODULE$.wrapDoubleArray(keyboardSwipeInfo.timingPerLetter()).toIndexedSeq(),
                new InLetterCoordinate(
                        keyboardSwipeInfo.firstLetterXPercent(),
                        keyboardSwipeInfo.firstLetterYPercent()
                ),
                new InLetterCoordinate(
                        keyboardSwipeInfo.lastLetterXPercent(),
                        keyboardSwipeInfo.lastLetterYPercent()
                )
        );
    }
}
