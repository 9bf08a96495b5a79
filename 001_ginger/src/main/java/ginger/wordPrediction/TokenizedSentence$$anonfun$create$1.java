/*
 * A zero-argument function that always returns the sentence captured when it was built, in a form
 * an Option's getOrElse can take as its fallback.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class TokenizedSentence$$anonfun$create$1
        extends AbstractFunction0
        implements Serializable {
    private final String sentence$1;

    public TokenizedSentence$$anonfun$create$1(String sentence$1) {
        this.sentence$1 = sentence$1;
    }

    public final String apply() {
        return sentence$1;
    }
}
