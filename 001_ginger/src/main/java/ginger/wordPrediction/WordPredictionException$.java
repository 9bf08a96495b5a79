/*
 * Singleton companion with no members; MODULE$ is assigned when the class is first initialized.
 */
package ginger.wordPrediction;

import scala.Serializable;

public final class WordPredictionException$ implements Serializable {
    public static WordPredictionException$ MODULE$;

    static {
        new WordPredictionException$();
    }

    private WordPredictionException$() {
        MODULE$ = this;
    }
}
