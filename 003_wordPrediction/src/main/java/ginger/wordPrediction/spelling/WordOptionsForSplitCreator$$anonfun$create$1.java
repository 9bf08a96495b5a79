package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.df;
import scala.e.g;

/**
 * For one first word option, makes every pair with the second word options.
 */
public final class WordOptionsForSplitCreator$$anonfun$create$1 extends g implements df {
    private final bz secondWordOptions$1;

    public WordOptionsForSplitCreator$$anonfun$create$1(WordOptionsForSplitCreator wordOptionsForSplitCreator, bz secondWordOptions) {
        this.secondWordOptions$1 = secondWordOptions;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final bz apply(String first) {
        // Yields one pair per second option, so the total is the number of first options times the
        // number of second options.
        return (bz) this.secondWordOptions$1.map(new WordOptionsForSplitCreator$$anonfun$create$1$$anonfun$apply$1(this, first), ca.a.f());
    }
}
