/*
 * Turns a pair of optional keyboard keys into a Direction by delegating to
 * PathDirectionCalculator.getDirection; calculate maps it over each pair of consecutive path keys.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Option;
import scala.Tuple2;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class PairToDirection extends scala.runtime.AbstractFunction1 implements Serializable {

    private final ginger.wordPrediction.swipe.PathDirectionCalculator outer;

    public final ginger.wordPrediction.swipe.Direction apply(Tuple2 p)
    {
        if (p != null)
        {
            Option key1 = (Option)p._1();
            Option key2 = (Option)p._2();

            return outer.getDirection(key1,key2);
        }
        else
        {
            // A null pair does not match and raises MatchError instead of reaching getDirection.
            throw new MatchError(p);
        }
    }

    public final Object apply(Object v1)
    {
        return this.apply((Tuple2)v1);
    }

    public PairToDirection(ginger.wordPrediction.swipe.PathDirectionCalculator $outer)
    {
        this.outer = $outer;
    }
}
