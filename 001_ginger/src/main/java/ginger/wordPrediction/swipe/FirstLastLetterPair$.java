/*
 * Singleton companion for FirstLastLetterPair: the static initializer creates the only instance,
 * which stores itself in MODULE$, and toString returns the type name.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

public final class FirstLastLetterPair$ extends AbstractFunction3 implements Serializable {
    public static  FirstLastLetterPair$ MODULE$;

    static {
        new FirstLastLetterPair$();
    }

    private FirstLastLetterPair$() {
        MODULE$ = this;
    }

    public final String toString() {
        return "FirstLastLetterPair";
    }
}
