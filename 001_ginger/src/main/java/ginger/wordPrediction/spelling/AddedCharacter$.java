/*
 * Companion factory for AddedCharacter: the single instance lives in MODULE$, and apply builds a
 * new value from a character and a similarity. The two-argument Object form unboxes its arguments
 * first, so the instance can serve as a generic two-argument function.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public final class AddedCharacter$ extends AbstractFunction2 implements Serializable {

    public static AddedCharacter$ MODULE$ = null;

    static {
        new AddedCharacter$();
    }

    private AddedCharacter$() {
        MODULE$ = this;
    }

    public AddedCharacter apply(char char_, double similarity) {
        return new AddedCharacter(char_, similarity);
    }

    @Override
    public Object apply(Object o, Object o1) {
        return apply(BoxesRunTime.unboxToChar(o), BoxesRunTime.unboxToDouble(o1));
    }

    @Override
    public final String toString() {
        return "AddedCharacter";
    }
}
