/*
 * Character predicate that is true for letters, boxed the same way as its sibling digit predicate
 * so it works inside Scala collection operations.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$2 extends AbstractFunction1 implements Serializable {
    public ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$2(ShouldNotBeAutoReplacedDecider outer) {
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c) {
        // Character.isLetter accepts any Unicode letter, accented ones included, so 'é' passes
        // while digits, apostrophes and hyphens fail.
        return Character.isLetter(c);
    }
}
