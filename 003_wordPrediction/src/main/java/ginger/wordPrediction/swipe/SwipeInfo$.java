package ginger.wordPrediction.swipe;

import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;

import scala.cc;
import scala.df;
import scala.dw;

/**
 * Holds the shared empty swipe and the conversion from keyboard input.
 */
public final class SwipeInfo$ implements df {
    public static SwipeInfo$ MODULE$ = null;
    private final ISwipeInfo Empty;

    static {
        new SwipeInfo$();
    }

    private SwipeInfo$() {
        MODULE$ = this;
        // Empty path, no timings and empty first and last points; built once and shared.
        this.Empty = new SwipeInfo("", dw.a.c().f(), InLetterCoordinate$.MODULE$.Empty(), InLetterCoordinate$.MODULE$.Empty());
    }

    public ISwipeInfo Empty() {
        return this.Empty;
    }

    /**
     * Copies timings into an indexed sequence and turns the first and last letter percentages into
     * coordinates.
     */
    public SwipeInfo fromKeyboard(KeyboardSwipeInfo keyboardSwipeInfo) {
        return new SwipeInfo(
                keyboardSwipeInfo.path(),
                cc.a.a(keyboardSwipeInfo.timingPerLetter()).toIndexedSeq(),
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
