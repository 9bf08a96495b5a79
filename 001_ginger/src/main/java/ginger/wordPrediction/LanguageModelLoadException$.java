/*
 * Companion singleton whose only method supplies null as the default cause for the exception's
 * two-argument constructor.
 */
package ginger.wordPrediction;

import scala.Serializable;

public final class LanguageModelLoadException$ implements Serializable {

    public static LanguageModelLoadException$ MODULE$ = null;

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
