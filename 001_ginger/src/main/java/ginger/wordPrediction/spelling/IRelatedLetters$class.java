/*
 * Empty static initializer for IRelatedLetters, callable by implementations during construction.
 */
package ginger.wordPrediction.spelling;

public abstract class IRelatedLetters$class {
    public static void $init$(final IRelatedLetters $this) {
    }
}
