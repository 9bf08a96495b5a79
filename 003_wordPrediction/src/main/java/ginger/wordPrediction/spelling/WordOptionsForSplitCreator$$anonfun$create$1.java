/*
 * For one first-word option, builds the set of (first, second) pairs with every second-word option
 * captured at construction.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WordOptionsForSplitCreator$$anonfun$create$1 extends AbstractFunction1 implements Serializable {
    private final Set secondWordOptions$1;

    public WordOptionsForSplitCreator$$anonfun$create$1(WordOptionsForSplitCreator wordOptionsForSplitCreator, Set secondWordOptions) {
        this.secondWordOptions$1 = secondWordOptions;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final Set apply(String first) {
        // Example: first "to" with second options {"day", "get"} gives {("to","day"),
        // ("to","get")}; an empty option set gives an empty result.
        return (Set) this.secondWordOptions$1.map(new WordOptionsForSplitCreator$$anonfun$create$1$$anonfun$apply$1(this, first), Set$.MODULE$.canBuildFrom());
    }
}
