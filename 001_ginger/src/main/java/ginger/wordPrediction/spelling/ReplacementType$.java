/*
 * Enumeration singleton, reached through MODULE$, holding two values: Completion and Correction.
 */
package ginger.wordPrediction.spelling;

import scala.Enumeration;
import scala.Enumeration.Value;

public final class ReplacementType$ extends Enumeration {
    public static ReplacementType$ MODULE$;
    private final Value Completion;
    private final Value Correction;

    static {
        new ReplacementType$();
    }

    public Value Completion() {
        return this.Completion;
    }

    public Value Correction() {
        return this.Correction;
    }

    private ReplacementType$() {
        MODULE$ = this;
        // Value() assigns ids in call order, so Completion gets 0 and Correction gets 1; swapping
        // these lines swaps the ids.
        this.Completion = this.Value();
        this.Correction = this.Value();
    }
}
