/*
 * Empty singleton whose static initializer creates its only instance, stored in MODULE$.
 */
package ginger.wordPrediction.swipe;

public final class FirstLastLetterWordIndex$ {
    public static  FirstLastLetterWordIndex$ MODULE$;

    static {
        new FirstLastLetterWordIndex$();
    }

    private FirstLastLetterWordIndex$() {
        MODULE$ = this;
    }

}
