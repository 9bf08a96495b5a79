/*
 * Holds the excluded words as an immutable set built from the given lines, with duplicates
 * collapsed; isAutoReplaceExcludedWord is an exact, case-sensitive membership test.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.collection.Seq;

public class AutoReplaceExcludedWords implements IAutoReplaceExcludedWords {

    private final Set _words;

    private Set _words() {
        return _words;
    }

    public AutoReplaceExcludedWords(Seq lines) {
        _words = lines.toSet();
    }

    @Override
    public boolean isAutoReplaceExcludedWord(String word) {
        return _words().contains(word);
    }
}
