package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.bw;
import scala.dm;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

/**
 * Turns a pair of adjacent optional keys into the direction of travel between them.
 */
public final class PairToDirection extends scala.e.g implements Serializable {

    private final ginger.wordPrediction.swipe.PathDirectionCalculator outer;

    public final ginger.wordPrediction.swipe.Direction apply(dm p)
    {
        if (p != null)
        {
            bw key1 = (bw)p.a();
            bw key2 = (bw)p.b();

            return outer.getDirection(key1,key2);
        }
        else
        {
            // A null pair fails as an unmatched pattern.
            throw new MatchError(p);
        }
    }

    public final Object apply(Object v1)
    {
        return this.apply((dm)v1);
    }

    public PairToDirection(ginger.wordPrediction.swipe.PathDirectionCalculator $outer)
    {
        this.outer = $outer;
    }
}
