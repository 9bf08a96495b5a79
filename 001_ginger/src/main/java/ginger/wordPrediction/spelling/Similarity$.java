/*
 * Singleton, reached through MODULE$, holding fixed similarity scores for named kinds of edit. The
 * scores run from 0.95 for case changes down to 0.6 for split words with completion. The fields
 * are final and set once in the private constructor.
 */
package ginger.wordPrediction.spelling;

public final class Similarity$ {
    public static Similarity$ MODULE$;
    private final double ChangeCase;
    private final double AllCaps;
    private final double AddLetter;
    private final double SwitchLetter;
    private final double SplitWords;
    private final double SwitchFirstLetter;
    private final double RemoveDoubleLetter;
    private final double SplitWordsWithCompletion;

    static {
        new Similarity$();
    }

    public double ChangeCase() {
        return this.ChangeCase;
    }

    public double AllCaps() {
        return this.AllCaps;
    }

    public double AddLetter() {
        return this.AddLetter;
    }

    public double SwitchLetter() {
        return this.SwitchLetter;
    }

    public double SplitWords() {
        return this.SplitWords;
    }

    public double SwitchFirstLetter() {
        return this.SwitchFirstLetter;
    }

    public double RemoveDoubleLetter() {
        return this.RemoveDoubleLetter;
    }

    public double SplitWordsWithCompletion() {
        return this.SplitWordsWithCompletion;
    }

    /**
     * MODULE$ is assigned before the fields, so anything that reads MODULE$ during construction
     * sees zeros.
     */
    private Similarity$() {
        MODULE$ = this;
        this.ChangeCase = 0.95D;
        this.AllCaps = 0.95D;
        this.AddLetter = 0.9D;
        this.SwitchLetter = 0.9D;
        this.SplitWords = 0.9D;
        // At exactly 0.8, this value fails a strict greater-than-0.8 test like the ones in
        // ShouldAutoCorrectDecider, while 0.9 passes it.
        this.SwitchFirstLetter = 0.8D;
        this.RemoveDoubleLetter = 0.7D;
        this.SplitWordsWithCompletion = 0.6D;
    }
}
