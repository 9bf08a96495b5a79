/*
 * Singleton companion for CandidateGeneratorResult, created in the static initializer and
 * reachable through MODULE$; its toString prints the bare type name.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction3;

@SuppressWarnings("ALL")
public final class CandidateGeneratorResult$ extends AbstractFunction3 implements Serializable {

    public static CandidateGeneratorResult$ MODULE$;

    static {
        new CandidateGeneratorResult$();
    }

    private CandidateGeneratorResult$() { MODULE$ = this; }

    public final String toString() {
        return "CandidateGeneratorResult";
    }
}
