/*
 * Applies to single characters the same test as the pair filter, letter or apostrophe, so the
 * normalized text and its timings lose the same characters.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwipeInfoNormalizer$$anonfun$3 extends AbstractFunction1 implements Serializable {
    public SwipeInfoNormalizer$$anonfun$3(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        // The generic form unboxes its argument to a char before testing it.
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(value)));
    }

    public final boolean apply(char v1) {
        return RichChar$.MODULE$.isLetter$extension(Predef$.MODULE$.charWrapper(v1)) || v1 == '\'';
    }
}
