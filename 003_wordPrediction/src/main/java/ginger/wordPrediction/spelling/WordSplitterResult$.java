/*
 * Provides the single shared factory for WordSplitterResult: the static initializer creates the
 * one instance, whose constructor stores itself in MODULE$, and apply builds results from typed
 * arguments or, through the four-argument function interface, from boxed ones.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResult$ extends AbstractFunction4 implements Serializable {
    /**
     * Stays null until the static initializer below has run the private constructor.
     */
    public static WordSplitterResult$ MODULE$ = null;

    static {
        new WordSplitterResult$();
    }

    private WordSplitterResult$() {
        MODULE$ = this;
    }

    public WordSplitterResult apply(IndexedSeq words, int frequency, int ngramOrder, int numberOfAdditionalCharacters) {
        return new WordSplitterResult(words, frequency, ngramOrder, numberOfAdditionalCharacters);
    }

    @Override
    public Object apply(Object words, Object frequency, Object ngramOrder, Object numberOfAdditionalCharacters) {
        // Casts the first argument to IndexedSeq and unboxes the other three to int, so a wrong
        // argument type throws here before any result is built.
        return apply((IndexedSeq) words, BoxesRunTime.unboxToInt(frequency), BoxesRunTime.unboxToInt(ngramOrder), BoxesRunTime.unboxToInt(numberOfAdditionalCharacters));
    }

    @Override
    public final String toString() {
        return "WordSplitterResult";
    }
}
