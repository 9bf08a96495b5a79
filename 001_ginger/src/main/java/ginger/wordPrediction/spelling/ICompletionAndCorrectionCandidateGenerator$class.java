/*
 * Holds an empty static initializer that implementing constructors call through $init$.
 */
package ginger.wordPrediction.spelling;

public abstract class ICompletionAndCorrectionCandidateGenerator$class {
    public static void $init$(final ICompletionAndCorrectionCandidateGenerator $this) {
    }
}
