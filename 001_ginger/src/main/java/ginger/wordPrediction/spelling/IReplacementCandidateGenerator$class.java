/*
 * Empty static initializer that CompletionCandidateGenerator's constructor calls through $init$.
 */
package ginger.wordPrediction.spelling;

public abstract class IReplacementCandidateGenerator$class {
    public static void $init$(final IReplacementCandidateGenerator $this) {
    }
}
