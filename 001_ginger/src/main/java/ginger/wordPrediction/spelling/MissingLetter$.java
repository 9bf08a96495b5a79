/*
 * Singleton factory for MissingLetter. The static initializer creates the one instance, whose
 * constructor stores itself in MODULE$. apply builds a MissingLetter from a letter and a
 * similarity, and the Object overload unboxes its arguments first.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class MissingLetter$ extends AbstractFunction2 implements Serializable {
    public static MissingLetter$ MODULE$;

    static {
        new MissingLetter$();
    }

    private MissingLetter$() {
        MODULE$ = this;
    }

    public MissingLetter apply(char letter, double similarity) {
        return new MissingLetter(letter, similarity);
    }

    @Override
    public Object apply(Object letter, Object similarity) {
        return apply(BoxesRunTime.unboxToChar(letter), BoxesRunTime.unboxToDouble(similarity));
    }

    @Override
    public final String toString() { return "MissingLetter"; }
}
