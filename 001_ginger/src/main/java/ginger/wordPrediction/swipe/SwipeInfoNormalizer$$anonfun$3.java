/*
 * Tests each character of the raw path with the same condition as the pair filter. As a result,
 * the filtered path and the filtered timings keep the same characters in the same order.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/** Accepts letters and apostrophes. */
public final class SwipeInfoNormalizer$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$3(SwipeInfoNormalizer normalizer) {}

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(value)));
    }

    public final boolean apply(char c) {
        return RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(c)) || c == '\'';
    }
}
