/*
 * Looks up a letter's KeyboardKey on the owning calculator's keyboard layout; calculate maps every
 * path letter through it, yielding one Option per letter.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class KeyLookup extends scala.runtime.AbstractFunction1 implements Serializable {

    private final ginger.wordPrediction.swipe.PathDirectionCalculator outer;

    public final Option apply(char ch)
    {
        // An empty Option here is handled later by getDirection, which then reports no movement.
        return outer.keyboardLayout.getKeyboardKey(ch);
    }

    public final Object apply(Object v1)
    {
        return this.apply(BoxesRunTime.unboxToChar(v1));
    }

    public KeyLookup(ginger.wordPrediction.swipe.PathDirectionCalculator $outer)
    {
        this.outer = $outer;
    }
}
