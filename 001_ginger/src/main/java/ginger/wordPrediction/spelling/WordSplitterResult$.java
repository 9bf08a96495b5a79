/*
 * Singleton factory for WordSplitterResult that can also be used as a four-argument function
 * value. The static initializer creates the one instance, and its constructor stores itself in
 * MODULE$, so MODULE$ is set once the class is loaded.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResult$ extends AbstractFunction4 implements Serializable {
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
        // Untyped entry point: casts the words, unboxes the three integer arguments, then
        // delegates to the typed apply.
        return apply((IndexedSeq) words, BoxesRunTime.unboxToInt(frequency), BoxesRunTime.unboxToInt(ngramOrder), BoxesRunTime.unboxToInt(numberOfAdditionalCharacters));
    }

    @Override
    public final String toString() {
        // Returns the type name rather than an object identity.
        return "WordSplitterResult";
    }
}
