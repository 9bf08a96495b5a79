/*
 * Maps a KeyboardKey to its character, boxed for generic use; getDirection maps the optional
 * second key through it to get the character a Direction carries.
 */
package ginger.wordPrediction.swipe;

import ginger.keyboard.KeyboardKey;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class KeyCharGetter extends scala.runtime.AbstractFunction1 implements Serializable {
    public final char apply(KeyboardKey key)
    {
        return key.character() ;
    }

    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToCharacter(this.apply((KeyboardKey)v1));
    }

    public KeyCharGetter(ginger.wordPrediction.swipe.PathDirectionCalculator $outer)
    {
    }
}
