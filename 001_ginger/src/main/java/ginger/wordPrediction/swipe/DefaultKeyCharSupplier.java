/*
 * Zero-argument function giving char 0; getDirection passes it to getOrElse, so a Direction whose
 * second key is missing carries char 0. apply boxes the same value.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class DefaultKeyCharSupplier extends scala.runtime.AbstractFunction0 implements Serializable
{
    public DefaultKeyCharSupplier(ginger.wordPrediction.swipe.PathDirectionCalculator $outer)
    {
    }

    public final char applyAsChar()
    {
        return this.apply$mcC$sp();
    }



    public final Object apply()
    {
        return BoxesRunTime.boxToCharacter(this.applyAsChar());
    }

    public char apply$mcC$sp() {
        // Char 0 is the only value this supplier ever yields.
        return 0;
    }
}
