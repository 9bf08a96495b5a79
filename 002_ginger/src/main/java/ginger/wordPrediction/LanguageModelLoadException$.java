/*
 * Singleton holder for the default constructor argument of LanguageModelLoadException. Its static
 * initializer creates the one instance, and the default cause it supplies is null.
 */
package ginger.wordPrediction;

import scala.Serializable;

public final class LanguageModelLoadException$ implements Serializable {
    public static LanguageModelLoadException$ MODULE$;

    static {
        new LanguageModelLoadException$();
    }

    private LanguageModelLoadException$() {
        MODULE$ = this;
    }

    public Throwable $lessinit$greater$default$2() {
        return null;
    }
}
