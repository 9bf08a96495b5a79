package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.m;

@SuppressWarnings("ALL")
public final class CandidateGeneratorResult$ extends m implements df {

    public static CandidateGeneratorResult$ MODULE$;

    static {
        new CandidateGeneratorResult$();
    }

    private CandidateGeneratorResult$() { MODULE$ = this; }

    public final String toString() {
        return "CandidateGeneratorResult";
    }
}
