/*
 * The normalizer uses this predicate over (character, timing) pairs to drop the timings of all
 * other characters.
 */
package ginger.wordPrediction.swipe;

import scala.MatchError;
import scala.Predef$;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/** Accepts pairs whose character is a letter or an apostrophe. */
public final class SwipeInfoNormalizer$$anonfun$1 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$1(SwipeInfoNormalizer normalizer) {}

    @Override
    public final Object apply(Object value) {
        // Generic entry point: casts the argument to a pair and boxes the boolean result.
        return BoxesRunTime.boxToBoolean(apply((Tuple2) value));
    }

    public final boolean apply(Tuple2 pair) {
        if (pair == null) {
            // A null pair cannot be matched and raises MatchError.
            throw new MatchError(pair);
        }
        // Reads the character half of the pair unboxed.
        char c = pair._1$mcC$sp();
        return RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(c)) || c == '\'';
    }
}
