/*
 * Supplies default argument values for DetailedSuggestion through a single instance kept in
 * MODULE$.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.spelling.ReplacementType$;

import scala.Enumeration.Value;

/**
 * Companion holding the defaults of DetailedSuggestion's constructor and apply: frequency 0, every
 * flag false, and a Completion replacement.
 */
public final class DetailedSuggestion$ {
    public static DetailedSuggestion$ MODULE$;

    static {
        // The constructor stores itself in MODULE$, so the instance exists as soon as the class is
        // initialised.
        new DetailedSuggestion$();
    }

    private DetailedSuggestion$() {
        MODULE$ = this;
    }

    /**
     * The number is the parameter's position: 3 is frequency, 4 to 7 are quickFix through
     * isProtected, 8 is replacementType, and 9 and 10 are the last two flags.
     */
    public int $lessinit$greater$default$3() { return 0; }

    public boolean $lessinit$greater$default$4() { return false; }

    public boolean $lessinit$greater$default$5() { return false; }

    public boolean $lessinit$greater$default$6() { return false; }

    public boolean $lessinit$greater$default$7() { return false; }

    public Value $lessinit$greater$default$8() { return ReplacementType$.MODULE$.Completion(); }

    public boolean $lessinit$greater$default$9() { return false; }

    public boolean $lessinit$greater$default$10() { return false; }

    /**
     * apply's defaults start at position 4, so this class gives apply no default for text,
     * ngramOrder or frequency.
     */
    public boolean apply$default$4() { return false; }

    public boolean apply$default$5() { return false; }

    public boolean apply$default$6() { return false; }

    public boolean apply$default$7() { return false; }

    public Value apply$default$8() { return ReplacementType$.MODULE$.Completion(); }

    public boolean apply$default$9() { return false; }

    public boolean apply$default$10() { return false; }
}
