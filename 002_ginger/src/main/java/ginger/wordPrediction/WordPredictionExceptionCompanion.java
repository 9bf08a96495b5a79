/*
 * Stateless serializable singleton: the static initializer calls the private constructor once, and
 * the constructor stores itself in INSTANCE.
 */
package ginger.wordPrediction;

import scala.Serializable;

public final class WordPredictionExceptionCompanion implements Serializable {

    public static WordPredictionExceptionCompanion INSTANCE = null;

    static {
        new WordPredictionExceptionCompanion();
    }

    private WordPredictionExceptionCompanion(){
        INSTANCE = this;
    }
}
