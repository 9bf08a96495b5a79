/*
 * Keeps a (character, timing) pair only when its character is a letter or an apostrophe, so that
 * the normalizer can drop the timing of each character it removes from the path.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwipeInfoNormalizer$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$1(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply((Tuple2) value));
    }

    public final boolean apply(Tuple2 pair) {
        // A null pair throws MatchError instead of yielding false.
        if (pair == null) {
            throw new MatchError(pair);
        }
        char c = pair./* left */_1$mcC$sp();
        return RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(c)) || c == '\'';
    }
}
