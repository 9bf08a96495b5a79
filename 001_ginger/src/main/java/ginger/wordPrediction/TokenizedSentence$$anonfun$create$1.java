package ginger.wordPrediction;

import scala.df;
import scala.e.a_2;

public final class TokenizedSentence$$anonfun$create$1
        extends a_2
        implements df {
    private String sentence$1;

    /**
     * Returns the sentence it was built with.
     */
    public final String apply() {
        return sentence$1;
    }
}
