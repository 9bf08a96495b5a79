package ginger.wordPrediction.spelling;

import scala.collection.ap;
import scala.df;
import scala.e.n;
import scala.e.u;

/**
 * Companion singleton; MODULE$ is set in the private constructor, which runs once from the static
 * initializer.
 */
public final class WordSplitterResult$ extends n implements df {
    public static WordSplitterResult$ MODULE$ = null;

    static {
        new WordSplitterResult$();
    }

    private WordSplitterResult$() {
        MODULE$ = this;
    }

    public WordSplitterResult apply(ap words, int frequency, int ngramOrder, int numberOfAdditionalCharacters) {
        return new WordSplitterResult(words, frequency, ngramOrder, numberOfAdditionalCharacters);
    }

    @Override
    public Object apply(Object words, Object frequency, Object ngramOrder, Object numberOfAdditionalCharacters) {
        return apply((ap) words, u.e(frequency), u.e(ngramOrder), u.e(numberOfAdditionalCharacters));
    }

    @Override
    public final String toString() {
        return "WordSplitterResult";
    }
}
