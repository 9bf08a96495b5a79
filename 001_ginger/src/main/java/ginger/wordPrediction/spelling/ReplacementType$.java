package ginger.wordPrediction.spelling;

import scala.i;
import scala.o;

/**
 * Enumeration with two values, Completion and Correction.
 */
public final class ReplacementType$ extends i {
    public static ReplacementType$ MODULE$;
    private final o Completion;
    private final o Correction;

    static {
        new ReplacementType$();
    }

    public o Completion() {
        return this.Completion;
    }

    public o Correction() {
        return this.Correction;
    }

    private ReplacementType$() {
        MODULE$ = this;
        // Values are numbered in creation order, so Completion comes before Correction; swapping
        // these lines changes their ids.
        this.Completion = this.Value();
        this.Correction = this.Value();
    }
}
