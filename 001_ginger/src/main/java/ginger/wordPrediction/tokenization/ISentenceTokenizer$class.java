/*
 * The initializer hook for ISentenceTokenizer; its body is empty, so calling it has no effect.
 */
package ginger.wordPrediction.tokenization;

public abstract class ISentenceTokenizer$class {
    public static void $init$(final ISentenceTokenizer ISentenceTokenizer) {
    }
}
