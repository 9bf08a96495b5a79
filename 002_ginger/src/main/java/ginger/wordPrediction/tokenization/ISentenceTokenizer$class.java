/*
 * Holds the static $init$ hook for ISentenceTokenizer, which does nothing.
 */
package ginger.wordPrediction.tokenization;

public abstract class ISentenceTokenizer$class {
    public static void $init$( ISentenceTokenizer $this ) {}
}
