/*
 * Pairs a fixed first-word option with a given second-word option as the tuple (first, second).
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class WordOptionsForSplitCreator$$anonfun$create$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {
    private final String first$1;

    public WordOptionsForSplitCreator$$anonfun$create$1$$anonfun$apply$1(WordOptionsForSplitCreator$$anonfun$create$1 outer, String first) {
        this.first$1 = first;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final Tuple2 apply(String second) {
        // The first element is captured at construction, the second comes from each call.
        return new Tuple2(this.first$1, second);
    }
}
